package oracle.cluster.gridhome.giprov;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RHPHelper
{
  public int stopDatabases(String[] args){
    List<String> dbs             = new ArrayList<String>(Arrays.asList(args[1].split(",")));
    String       node            = "NOT_SPECIFIED".equals(args[2]) ? null : args[2];
    String       stopOption      = "NOT_SPECIFIED".equals(args[3]) ? null : args[3];        
    Trace("Stopping databases ...");
    Class alreadyStoppedExceptionCls = null;
    try
    {
      alreadyStoppedExceptionCls = Class.forName("oracle.cluster.util.AlreadyStoppedException");
      stopDatabases(dbs, stopOption, node);
    }
    catch (ClassNotFoundException e)
    {
      Trace("stopDBs-ClassNotFoundException  : "+e.getMessage());
      displayErrorResult("RHPHELP_stopDBs-01", 2);
      return 1;
    }
    catch (IllegalArgumentException e)
    {
      Trace("stopDBs-IllegalArgumentException : "+e.getMessage());
      displayErrorResult("RHPHELP_stopDBs-02", 2);
      return 1;
    }
    catch (InvocationTargetException e)
    {
      Throwable cause = e.getCause();
      Trace("stopDBs-InvocationTargetException : "+cause);
      if(!cause.getClass().equals(alreadyStoppedExceptionCls)){
        displayErrorResult(cause.getMessage(), 3);
        return 1;
      }
    }
    catch (NullPointerException e)
    {
      Trace("stopDBs-NullPointerException : "+e.getMessage());
      displayErrorResult("RHPHELP_stopDBs-03", 2);
      return 1;
    }
    catch (ExceptionInInitializerError e)
    {
      Trace("stopDBs-ExceptionInInitializerError : "+e.getMessage());
      displayErrorResult("RHPHELP_stopDBs-04", 2);
      return 1;
    }
    catch (InstantiationException e)
    {
      Trace("stopDBs-InstantiationException : "+e.getMessage());
      displayErrorResult("RHPHELP_stopDBs-05", 2);
      return 1;
    }
    Trace("stopped databases");
    return 0;
  }
  
  
  protected void stopDatabases(List<String> dbs, String stopOption, String node) throws InstantiationException, InvocationTargetException
  {
    stopOrStartDatabases(dbs, node, true, stopOption);
  }
  
  protected void startDatabases(List<String> dbs, String node) throws InstantiationException, InvocationTargetException
  {
    stopOrStartDatabases(dbs, node, false, null);
  }
  
  private void stopOrStartDatabases(List<String> dbs, String node, boolean isStop, String stopOption) throws InstantiationException, InvocationTargetException
  { 
    try
    {
      Class filterCls                         = Class.forName("oracle.cluster.impl.crs.Filter");
      Class comparatorCls                     = Class.forName("oracle.cluster.impl.crs.Filter$Comparator");
      Enum  EQ                                = Enum.valueOf(comparatorCls, "EQ");
      Enum.valueOf(comparatorCls, "STARTS_WITH");
      Class operatorCls                       = Class.forName("oracle.cluster.impl.crs.Filter$Operator");
      Enum  AND                               = Enum.valueOf(operatorCls, "AND");
      Enum  OR                                = Enum.valueOf(operatorCls, "OR");
      Class filterFactoryCls                  = Class.forName("oracle.cluster.impl.crs.FilterFactoryImpl");
      Method getSimpleFilter                  = filterFactoryCls.getDeclaredMethod("getSimpleFilter", comparatorCls, String.class, String.class);
      Method getExpressionFilter              = filterFactoryCls.getDeclaredMethod("getExpressionFilter", operatorCls, filterCls, filterCls);
      Class resAttrCls                        = Class.forName("oracle.cluster.impl.crs.ResourceAttribute");
      Object resAttrArr                       = Array.newInstance(resAttrCls, 1);
      Class crsFactoryCls                     = Class.forName("oracle.cluster.impl.crs.CRSFactoryImpl");
      Method getInstance                      = crsFactoryCls.getDeclaredMethod("getInstance");
      Method create                           = crsFactoryCls.getDeclaredMethod("create", new Class[] {String.class, String.class});
      Method stopResources                    = crsFactoryCls.getDeclaredMethod("stopResources", filterCls, boolean.class, boolean.class, resAttrArr.getClass() );
      Method startResources                   = crsFactoryCls.getDeclaredMethod("startResources", filterCls, boolean.class, String.class, resAttrArr.getClass() );
      Object cf                               = getInstance.invoke(null);   //call CRSFactory.getInstance
      Trace("Created CRSFactory object");
      resAttrArr                              = null;
      if(isStop && stopOption != null)
      {
        //set stop option
        resAttrArr                            = Array.newInstance(resAttrCls, 1);
        Array.set(resAttrArr, 0, create.invoke(cf, "USR_ORA_STOP_MODE", stopOption));
      }
      Object typeFilter                       = getSimpleFilter.invoke(null, EQ, "TYPE", "ora.database.type");
      Trace(String.format("created type filter : %s",typeFilter.toString()));
      Object nameFilter                       = null;
      
      for (String db : dbs){
        Object dbFilter                       = getSimpleFilter.invoke(null, EQ, "NAME", "ora."+ db.toLowerCase() + ".db");
        Trace (String.format("created filter : %s", dbFilter.toString()));
        nameFilter                            = nameFilter == null ? dbFilter : (Object) getExpressionFilter.invoke(null,  OR ,nameFilter, dbFilter);
      }
      
      Trace(String.format("created name filter : %s",nameFilter.toString()));
      Object stateFilter                      = null;
      if(isStop)
      {
        Object onlineFilter                   = getSimpleFilter.invoke(null, EQ, "STATE", "ONLINE");
        Object interFilter                    = getSimpleFilter.invoke(null, EQ, "STATE", "INTERMEDIATE");
        stateFilter                           = getExpressionFilter.invoke(null,  OR , onlineFilter, interFilter); 
      }
      else
      {
        stateFilter                           = getSimpleFilter.invoke(null, EQ, "STATE", "OFFLINE");
      }
      Trace(String.format("created state filter : %s",stateFilter.toString()));
      
      Object filter                           = getExpressionFilter.invoke(null, AND, typeFilter, nameFilter);
      filter                                  = getExpressionFilter.invoke(null, AND, filter, stateFilter);
      if(isStop &&  node != null)
      {
        Object nodeFilter                     = getSimpleFilter.invoke(null, EQ, "LAST_SERVER", node);
        Trace(String.format("created node filter : %s",nodeFilter.toString()));
        filter                                = getExpressionFilter.invoke(null, AND, filter, nodeFilter);
      }
      
      if(isStop)
      {
        Trace(String.format("stopping databases using filter : %s",filter.toString()));
        stopResources.invoke(cf, filter, true, false, resAttrArr);
      }
      else
      {
        Trace(String.format("starting databases using filter : %s",filter.toString()));
        startResources.invoke(cf, filter, false, node, resAttrArr);
      }
    }
    catch (ClassNotFoundException e)
    {
      Trace("ClassNotFoundException : " + e.getMessage());
    }
    catch (NoSuchMethodException e)
    {
      Trace("NoSuchMethodException : " + e.getMessage());
    }
    catch (IllegalAccessException e)
    {
      Trace("IllegalAccessException : " + e.getMessage());
    }
    catch (IllegalArgumentException e)
    {
      Trace("IllegalArgumentException : " + e.getMessage());
    }

  }
  
  public int startDatabases(String[] args)
  {
    List<String> dbs             = new ArrayList<String>(Arrays.asList(args[1].split(",")));
    String       node            = "NOT_SPECIFIED".equals(args[2]) ? null : args[2];
    Trace("Starting databases ...");
    Class alreadyRunningExceptionCls = null;
    try
    {
      alreadyRunningExceptionCls = Class.forName("oracle.cluster.util.AlreadyRunningException");
      startDatabases(dbs, node);
    }
    catch (ClassNotFoundException e)
    {
      Trace("startDBs-ClassNotFoundException  : "+e.getMessage());
      displayErrorResult("RHPHELP_startDBs-01", 2);
      return 1;
    }
    catch (IllegalArgumentException e)
    {
      Trace("startDBs-IllegalArgumentException : "+e.getMessage());
      displayErrorResult("RHPHELP_startDBs-02", 2);
      return 1;
    }
    catch (InvocationTargetException e)
    {
      Throwable cause = e.getCause();
      Trace("startDBs-InvocationTargetException : "+cause.getMessage());
      if(!cause.getClass().equals(alreadyRunningExceptionCls) && !cause.getMessage().contains("CRS-5702")){
        displayErrorResult(cause.getMessage(), 3);
        return 1;
      }
    }
    catch (InstantiationException e)
    {
      Trace("startDBs-InstantiationException : "+e.getMessage());
      displayErrorResult("RHPHELP_startDBs-03", 2);
      return 1;
    }
    catch (NullPointerException e)
    {
      Trace("startDBs-NullPointerException : "+e.getMessage());
      displayErrorResult("RHPHELP_startDBs-04", 2);
      return 1;
    }
    catch (ExceptionInInitializerError e)
    {
      Trace("startDBs-ExceptionInInitializerError : "+e.getMessage());
      displayErrorResult("RHPHELP_startDBs-05", 2);
      return 1;
    }
    Trace("started databases");
    return 0;
  }
  

  
  public int getServiceInfo(String[] args) 
  {
    Trace("Running getServiceInfo ...");
    try
    {
      List<String> dbNames                          = new ArrayList<String>();
      if(args.length > 1){
        dbNames                                     =  Arrays.asList(args[1].split(","));

      }
      
      Map<String, List<List<String>>> svcInfo       = getServiceInfo(dbNames);
      StringBuilder result                          = new StringBuilder();
      
      for (String svc : svcInfo.keySet()){
        result.append(svc);
        result.append(";");
        List<List<String>> val                      = svcInfo.get(svc);
        result.append(list2String(val.get(0), ","));
        result.append(";");
        result.append(list2String(val.get(1), ","));
        result.append(";");
        result.append(list2String(val.get(2), ","));
        result.append("=###=");
      }
      Trace("result is " + result.toString());
      String print                                  = "";
      if(result.length() > 0)
      {
        print                                       = result.substring(0, result.length() - "=###=".length());
      }
      displaySuccessResult(print, 0);
      return 0; 
    }
    catch (InvocationTargetException e)
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(), 3);
      return 1;
    }
  }
  
  protected Map<String, List<List<String>>> getServiceInfo(List<String> dbNames) throws InvocationTargetException
  {
    Trace("retrieving service info ...");
    Map<String, List<List<String>>> retVal                = new HashMap<String, List<List<String>>>();
    
    try
    {
      List<Object> dbs                                    = getDatabases(dbNames);
      Class dbCls                                         =  Class.forName("oracle.cluster.database.Database");
      Method services                                     = dbCls.getDeclaredMethod("services");
      Class svcCls                                        = Class.forName("oracle.cluster.database.Service");
      Method getSvcName                                   = svcCls.getMethod("getName");
      for (Object db : dbs)
      {
        List<Object> svcs                                 = (List<Object>) services.invoke(db);
        if(svcs.isEmpty()) continue;
        for(Object svc : svcs)
        {
          List<List<String>> val                          = getServiceInfo(svc);
          String resName                                  = (String) getSvcName.invoke(svc);
          retVal.put(resName, val);
        }
      }
      Trace("retrieved service info");
    }
    catch (ClassNotFoundException e)
    {
      Trace("ClassNotFoundException : " + e);
    }
    catch (NoSuchMethodException e)
    {
      Trace("NoSuchMethodException : " + e);
    }
    catch (IllegalAccessException e)
    {
      Trace("IllegalAccessException : " + e);
    }
    catch (IllegalArgumentException e)
    {
      Trace("IllegalArgumentException : " + e);
    }
    return retVal;
  }
  
  /**
   * @param svc oracle.cluster.database.Service
   * @return list where element 0 is list of nodes on which service is configured,
   * element 1 is list of nodes on which service is running and element 2 is list of nodes
   * on which service is disabled
   */
  protected List<List<String>> getServiceInfo(Object svc)  throws InvocationTargetException
  {
    Trace("retrieving service info ...");
    List<List<String>> val                            = new  ArrayList<List<String>>();
    try
    {
      Class svcCls                                    =  Class.forName("oracle.cluster.impl.database.ServiceImpl");
      Method getSvcName                               = svcCls.getMethod("getName");
      Method getServerGroup                           = svcCls.getMethod("serverGroup");
      Method crsResource                              = svcCls.getMethod("crsResource");
      Class crsResCls                                 = Class.forName("oracle.cluster.crs.CRSResource");
      Method fetchRunningNodes                        = crsResCls.getMethod("fetchRunningNodes");
      Method fetchDisabledNodes                       = crsResCls.getMethod("fetchDisabledNodes");
      
      Class srvGrpCls                                 = Class.forName("oracle.cluster.server.ServerGroup");
      Method servers                                  = srvGrpCls.getMethod("servers");
      Class serverCls                                 =  Class.forName("oracle.cluster.server.Server");
      Method getServerName                            =  serverCls.getMethod("getName");
      Class nodeCls                                   =  Class.forName("oracle.cluster.server.Node");
      Method getNodeName                              = nodeCls.getMethod("getName");
      
      String resName                                  =  (String)getSvcName.invoke(svc);
      Trace("processing service " + resName);
      Object srvGrp                                   = getServerGroup.invoke(svc);
      List<String> allNodes                           = new ArrayList<String>();
      for(Object server : (List<Object>) servers.invoke(srvGrp))
      {
        String srvName                                = (String) getServerName.invoke(server);
        Trace("service " + resName + "'s server pool contains " + srvName);
        allNodes.add(srvName);
      }
      Object crsRes                                   = crsResource.invoke(svc);
      List<String> onlineNodes                        = new ArrayList<String>();
      for(Object node : (List<Object>)fetchRunningNodes.invoke(crsRes))
      {
        String nodeName                               = (String) getNodeName.invoke(node);
        Trace("service " + resName + " is running on " + nodeName);
        onlineNodes.add(nodeName);
      }
      
      List<String> disabledNodes                      = new ArrayList<String>();
      for(Object node : (List<Object>)fetchDisabledNodes.invoke(crsRes))
      {
        String nodeName                               = (String) getNodeName.invoke(node);
        Trace("service " + resName + " is disabled on " + nodeName);
        disabledNodes.add(nodeName);
      }
      
      val.add(allNodes);
      val.add(onlineNodes);
      val.add(disabledNodes);
    }
    catch (ClassNotFoundException e)
    {
      Trace("ClassNotFoundException : " + e);
    }
    catch (NoSuchMethodException e)
    {
      Trace("NoSuchMethodException : " + e);
    }
    catch (IllegalAccessException e)
    {
      Trace("IllegalAccessException : " + e);
    }
    catch (IllegalArgumentException e)
    {
      Trace("IllegalArgumentException : " + e);
    }
    return val;
  }
  
  protected List<Object> getDatabases(List<String> dbNames) throws InvocationTargetException
  {
    List<Object> dbs            = new ArrayList<Object>();
    try
    {
      Class databaseFac           =  Class.forName("oracle.cluster.database.DatabaseFactory");
      Method getInstance          = databaseFac.getDeclaredMethod("getInstance");
      Object df                   = getInstance.invoke(null);   //call DatabaseFactory.getInstance
      Trace("Created DatabaseFactory object");
      if(dbNames == null || dbNames.isEmpty())
      {
        Trace("retrieving names of all configured databases ...");
        Method getDatabaseInfos     = databaseFac.getDeclaredMethod("getDatabaseInfos");
        Map<String, LinkedList> dbInfos = (Map<String, LinkedList>) getDatabaseInfos.invoke(df);
        dbNames                     = new ArrayList<String>(dbInfos.keySet());
        Trace("retrieved names of all configured databases");
      }
      Method getDatabaseVersion   = databaseFac.getDeclaredMethod("getDatabaseVersion", new Class[] {String.class});
      Class versionCls            =  Class.forName("oracle.ops.mgmt.cluster.Version");
      Method getDatabase          = databaseFac.getDeclaredMethod("getDatabase", new Class[] {String.class, versionCls});
      for(String dbName : dbNames)
      {
        Trace("retrieving database " + dbName);
        Object dbVer              = getDatabaseVersion.invoke(df, dbName);
        Trace("database is of version " + dbVer.toString());
        Object db                 = getDatabase.invoke(df, dbName, dbVer);
        Trace("retrieved database " + dbName);
        dbs.add(db); 
      }
    }
    catch (ClassNotFoundException e)
    {
      Trace("ClassNotFoundException : " + e);
    }
    catch (NoSuchMethodException e)
    {
      Trace("NoSuchMethodException : " + e);
    }
    catch (IllegalAccessException e)
    {
      Trace("IllegalAccessException : " + e);
    }
    catch (IllegalArgumentException e)
    {
      Trace("IllegalArgumentException : " + e);
    }
    return dbs;
  }
  
  protected List<Object>  getNodes(List<String> nodes) throws InvocationTargetException
  {
    List<Object> retval           = new ArrayList<Object>();
    try
    {
      Class serverFac           = Class.forName("oracle.cluster.server.ServerFactory");
      Method getInstance        = serverFac.getDeclaredMethod("getInstance");
      Object sf                 = getInstance.invoke(null);   //call ServerFactory.getInstance
      Trace("Created ServerFactory object");
      Method getNode            = serverFac.getDeclaredMethod("getNode", String.class);
      for(String node : nodes)
      {
        retval.add(getNode.invoke(sf, node));
      }
    }
    catch (ClassNotFoundException e)
    {
      Trace("ClassNotFoundException : " + e);
    }
    catch (NoSuchMethodException e)
    {
      Trace("NoSuchMethodException : " + e);
    }
    catch (IllegalAccessException e)
    {
      Trace("IllegalAccessException : " + e);
    }
    catch (IllegalArgumentException e)
    {
      Trace("IllegalArgumentException : " + e);
    }
    return retval;
  }
  
  protected List<String> processServiceResName(String resName)
  {
    List<String> retVal         = new ArrayList<String>();
    String dup                  = new String(resName);
    dup                         = dup.replaceFirst("^ora\\.", "");
    dup                         = dup.substring(0, dup.lastIndexOf('.'));
    String dbName               = dup.substring(0,dup.indexOf('.'));
    String svcName              = dup.substring(dup.indexOf('.') + 1);
    retVal.add(dbName);
    retVal.add(svcName);
    return retVal;
  }
  
  
  public int updateOratab(String[] args)
  {
    String sid                  = args[1];
    String home                 = args[2];
    home                        = home.endsWith(File.separator) ? home.substring(0, home.length() -1) : home;
    String oratabPath           = "/etc/oratab";
    Trace("updating "+ oratabPath +" for sid " + sid + " to use home " + home);
    List<String> lines          = new ArrayList<String>();
    String line                 = null;
    BufferedReader bufferedReader   = null;
    try
    {
      Trace("reading "+oratabPath+" file ...");
      FileReader fileReader       = new FileReader(oratabPath);
      bufferedReader              = new BufferedReader(fileReader);
      while ((line                = bufferedReader.readLine()) != null)
      {
        lines.add(line);
      }
      Trace("contents of "+ oratabPath +" file : " + lines.toString());
      if(line==null && lines.isEmpty())
      {
        //file is empty
        Trace("nothing to modify");
        return 0;
      }
    }
    catch(FileNotFoundException e)
    {
      Trace("/etc/oratab file doesn't exist : " + e.getMessage());
      displayErrorResult(e.getMessage(), 2);
      return 1;
    }
    catch(IOException e)
    {
      Trace("failed to read "+ oratabPath +" file : " + e.getMessage());
      displayErrorResult(e.getMessage(), 2);
      return 1;
    }
    finally
    {
      if(bufferedReader != null)
      {
        try
        {
          bufferedReader.close();
        }
        catch (IOException ioe)
        {
          Trace("failed to close BufferedReader for "+oratabPath+" : " + ioe.getMessage());
          displayErrorResult(ioe.getMessage(), 2);
          return 1;
        }
      }
    }
    
    //backup the file on own node
    List<String> newContents    = new ArrayList<String>();
    try
    {
      String localHost          = InetAddress.getLocalHost().getHostName().split("\\.")[0];
      String backupFile         = home + "/srvm/admin/oratab.bak." + localHost;
      Trace("Copying "+ oratabPath +" to " + backupFile);
      Class clusterCmdClass       =  Class.forName("oracle.ops.mgmt.cluster.ClusterCmd");
      Trace("Got ClusterCmd class");
      Object clusterCmdObj        = clusterCmdClass.newInstance();
      Trace("Created ClusterCmd object");
      Method copyFileBetweenNodes = clusterCmdClass.getMethod("copyFileBetweenNodes", new Class[] {String.class, String.class, String.class, String.class});
      Trace("Invoking copyFileBetweenNodes method ...");
      copyFileBetweenNodes.invoke(clusterCmdObj, new String[] {"localnode", oratabPath, "localnode", backupFile});
      Trace("Copied " + oratabPath + " to " + backupFile);
      
      //add to oratab
      lines.remove(0);
      lines.add(0,"#Backup file is  " + backupFile +" line added by RHP");
      for(String ln : lines)
      {
        String newContent       = ln;
        if(newContent.startsWith(sid + ":"))
        {
          Trace("changing line : " + ln);
          String[] vals         = ln.split(":");
          newContent            = vals[0] + ":" + home + ":" + vals[2];
        }
        newContents.add(newContent);
      }
      
    }
    catch (UnknownHostException e)
    {
      Trace("failed to get local host name : " + e.getMessage());
      displayErrorResult(e.getMessage(), 2);
      return 1;
    }
    catch (InstantiationException e)
    {
      Trace("failed to instantiate ClusterCmd object : " + e);
      displayErrorResult(e.getMessage(), 2);
      return 1;
    }
    catch (InvocationTargetException e)
    {
      Trace("copyFileBetweenNodes failed with exception : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(), 3);
      return 1;
    }
    catch (ClassNotFoundException e)
    {
      Trace("failed to find oracle.ops.mgmt.cluster.ClusterCmd : " + e);
    }
    catch (NoSuchMethodException e)
    {
      Trace("failed to get method copyFileBetweenNodes : " + e);
    }
    catch (IllegalAccessException e)
    {
      Trace("failed to invoke method copyFileBetweenNodes : " + e);
    }
    catch (IllegalArgumentException e)
    {
      Trace("method copyFileBetweenNodes got illegal arguments : " + e);
    }
    
    Trace("contents of "+ oratabPath + " will be changed to : " + newContents.toString());
    FileWriter fileWriter       = null;
    BufferedWriter bufferedWriter   = null;
    try
    {
      Trace("writing to "+ oratabPath + " file ...");
      fileWriter                = new FileWriter(oratabPath, false);
      bufferedWriter            = new BufferedWriter(fileWriter);
      for(String newContent : newContents)
      {
        bufferedWriter.write(newContent);
        bufferedWriter.newLine();
      }
      Trace("completed writing to "+  oratabPath + " file");
    }
    catch(IOException e)
    {
      Trace("failed to write to "+ oratabPath + " file : " + e.getMessage());
      displayErrorResult(e.getMessage(), 2);
      return 1;
    }
    finally
    {
      if(bufferedWriter != null)
      {
        try
        {
          bufferedWriter.close();
        }
        catch (IOException ioe)
        {
          Trace("failed to close BufferedWriter for "+oratabPath+" : " + ioe.getMessage());
          displayErrorResult(ioe.getMessage(), 2);
          return 1;
        }
      }
    }
    return 0;
  }
  

}
