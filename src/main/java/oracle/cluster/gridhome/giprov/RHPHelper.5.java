package oracle.cluster.gridhome.giprov;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RHPHelper
{
  public static final String LSEP = System.getProperty("line.separator");

  protected String getErrorMessage(Object resultSet) 
                                throws NoSuchMethodException, IllegalAccessException,
                                       ClassNotFoundException, InvocationTargetException
  { 
    String errMsg = "";

    if (null == resultSet)
    {
      return errMsg;
    }

    Class verificationResultSetCls = Class.forName ("oracle.cluster.verification.VerificationResultSet");
    Class verificationResultCls    = Class.forName ("oracle.cluster.verification.VerificationResult");
    Class verificationErrorCls     = Class.forName ("oracle.cluster.verification.VerificationError");

    Class []argTypeNone = new Class [] {};
    Object []argumentNone = null;
    Method getOverallStatusMethod = verificationResultSetCls.getDeclaredMethod("getOverallStatus",argTypeNone);
    Trace("Retrieved the method getOverallStatus");

    Enum status = (Enum) getOverallStatusMethod.invoke(resultSet,argumentNone);
     
    Trace("Enum status is "+status.toString());
    Class overStatusCls   = Class.forName ("oracle.cluster.verification.OverallStatus"); 
    Trace("Extracting the values");
    Enum successful = Enum.valueOf(overStatusCls, "SUCCESSFUL");
   
    Trace("Enum successful is "+successful.toString());
    Method failedNodesMethod = verificationResultSetCls.getDeclaredMethod("getFailedNodes",argTypeNone);
    Trace("Retrieved the method getFailedNodes");
    List<String> failedNodes = (List<String>) failedNodesMethod.invoke(resultSet,argumentNone);
    Trace("Retrieved the list of failed nodes");

    if ( successful != status)
    {
       Method getErrorsMethod = verificationResultSetCls.getDeclaredMethod("getErrors",argTypeNone);
       Trace("Retrieved the method getErrors");
       List<Object> errors = (List<Object>)getErrorsMethod.invoke(resultSet,argumentNone);
       Trace("Retrieved the list of errors");
   
       for (Object vfe : errors)
       {
          Method getErrorMessageMethod =  verificationErrorCls.getDeclaredMethod("getErrorMessage",argTypeNone);
          Trace("Retrieved the method getErrorMessage");
          String errorMessage = (String)getErrorMessageMethod.invoke(vfe,argumentNone);
          Trace("Retrieved the error message "+errorMessage);
          errMsg = errMsg + LSEP + errorMessage; 
       }
       if(failedNodes != null && failedNodes.size()>0)
       {
 
          for(String nodeName : failedNodes)
          {
             try{
                 Class []argTypeString = new Class[]{String.class}; 
                 Object []argumentString  = new Object[]{nodeName};
                 Method getNodesResultMethod = verificationResultSetCls.getDeclaredMethod("getNodeResult", argTypeString);
                 Object vr = getNodesResultMethod.invoke(resultSet, argumentString);
                 Trace ("Extracted some nodes as failed nodes result");
                 getErrorsMethod = verificationResultCls.getDeclaredMethod("getErrors", argTypeNone);
                 List<Object> vErrList = (List)getErrorsMethod.invoke(vr,argumentNone);
                 Trace ("Extracted some Error messages for node:"+nodeName);
                 for (Object verErr : vErrList)
                 {
                    Trace ("Extract error messages from the Error List");
                    Method getErrorMessageMethod = verificationErrorCls.getDeclaredMethod("getErrorMessage",argTypeNone);
                    String errormessage = (String)getErrorMessageMethod.invoke(verErr,argumentNone);
                    Trace ("Got The error message:"+errormessage);
                    errMsg = errMsg + LSEP + errormessage;
                 }
             
                }catch (InvocationTargetException ioe)
                 {
                   Trace("InvocationTargetException :"+ioe.getCause().getMessage());
                   errMsg = errMsg + LSEP + ioe.getCause().getMessage();
                 }
          
           }
        }
     }

     return errMsg;
  }

  public int getDBInfo(String[] args)
  {
    try 
    {
      Trace("Start of getDBInfo method");
      Class [] argTypeNone = new Class [0];
      Object []argumentNone = null;

      Class dbFactCls = Class.forName("oracle.cluster.database.DatabaseFactory");
      Trace("Got dbFactCls");
      Method getInstanceMethod = dbFactCls.getDeclaredMethod("getInstance", argTypeNone);
      Trace("Got getInstanceMethod");
      Object dbFact = getInstanceMethod.invoke(null);
      Trace("Created dbFact");

      Method dbInfoMethod = dbFactCls.getDeclaredMethod("getDatabaseInfos", argTypeNone);
      Trace("Got dbInfoMethod..");
      Map<String,LinkedList> dbInfos = (Map<String,LinkedList>) dbInfoMethod.invoke(dbFact, argumentNone);
      Trace("Got dbInfos");
      
      List<String> result = new ArrayList<String>();
      String resultStr;

      List<String> keys = new ArrayList<String>(dbInfos.keySet());
      for (String key : keys)
      {
        resultStr = key + ": " + dbInfos.get(key);
        result.add(resultStr);
        Trace(resultStr);
      }

      displaySuccessResult(result,0);
      Trace("End of getDBInfo");
      return 0;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_getDBInfo-01",2);
      return 1;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getDBInfo-02",2);
      return 1;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getDBInfo-03",2);
      return 1;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),3);
      return 1;
    } 
  }

  public int getDBType(String[] args)
  {
    try 
    {
      Trace("Start of getDBType method");
      String dbName = args[1];

      Class [] argTypeNone = new Class [0];
      Object []argumentNone = null;

      Class dbFactCls = Class.forName("oracle.cluster.database.DatabaseFactory");
      Trace("Got dbFactCls");
      Method getInstanceMethod = dbFactCls.getDeclaredMethod("getInstance", argTypeNone);
      Trace("Got getInstanceMethod");
      Object dbFact = getInstanceMethod.invoke(null);
      Trace("Created dbFact");

      Class []argTypes = new Class []{String.class};
      Object []argumentList = new Object []{dbName};
      Method dbMethod = dbFactCls.getDeclaredMethod("getDatabase", argTypes);
      Trace("Got dbMethod");
      Object db = dbMethod.invoke(dbFact, argumentList);

      Class dbCls = Class.forName("oracle.cluster.database.Database");
      Trace("Got dbCls");
      Method dbTypeMethod = dbCls.getDeclaredMethod("databaseType", argTypeNone);
      Trace("Got dbTypeMethod");
      Object dbType = dbTypeMethod.invoke(db, argumentNone);

      Class dbTypeCls = Class.forName("oracle.cluster.database.DatabaseType");
      Trace("Got dbTypeCls");
      Method dbTypeToStringMethod = dbTypeCls.getDeclaredMethod("toString", argTypeNone);
      Trace("Got dbTypeToStringMethod");
      String dbTypeStr = (String)dbTypeToStringMethod.invoke(dbType, argumentNone);
      Trace("dbTypeStr: " + dbTypeStr);

      displaySuccessResult(dbTypeStr,0);
      Trace("End of getDBType method");
      return 0;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_getDBType-01",2);
      return 1;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getDBType-02",2);
      return 1;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getDBType-03",2);
      return 1;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),3);
      return 1;
    } 
  }

  public int isDBRunning(String[] args)
  {
    try 
    {
      Trace("Start of isDBRunning method");
      String dbName = args[1];

      Class []argTypeNone = new Class [0];
      Object []argumentNone = null;

      Class dbFactCls = Class.forName("oracle.cluster.database.DatabaseFactory");
      Trace("Got dbFactCls");
      Method getInstanceMethod = dbFactCls.getDeclaredMethod("getInstance", argTypeNone);
      Trace("Got getInstanceMethod");
      Object dbFact = getInstanceMethod.invoke(null);
      Trace("Created dbFact");

      Class []argTypes = new Class []{String.class};
      Object []argumentList = new Object []{dbName};
      Method dbMethod = dbFactCls.getDeclaredMethod("getDatabase", argTypes);
      Trace("Got dbMethod");
      Object db = dbMethod.invoke(dbFact, argumentList);
      Class dbCls = Class.forName("oracle.cluster.impl.common.SoftwareModuleImpl");
      Trace("Got dbCls");

      Method dbIsRunningMethod = dbCls.getDeclaredMethod("isRunning", argTypeNone);
      Trace("Got dbIsRunningMethod");
      Boolean dbInstancesStat = (Boolean)dbIsRunningMethod.invoke(db, argumentNone);

      if(dbInstancesStat)
        displaySuccessResult("TRUE",0);
      else
        displaySuccessResult("FALSE",0);

      Trace("End of isDBRunning method");
      return 0;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_isDBRun-01",2);
      return 1;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_isDBRun-02",2);
      return 1;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_isDBRun-03",2);
      return 1;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),3);
      return 1;
    } 
  }

  public int getDBStopNode(String[] args)
  {
    try 
    {
      String dbName = args[1];

      Class []argTypeNone = new Class [0];
      Object []argumentNone = null;

      Class dbFactCls = Class.forName("oracle.cluster.database.DatabaseFactory");
      Trace("Got dbFactCls");
      Method getInstanceMethod = dbFactCls.getDeclaredMethod("getInstance", argTypeNone);
      Trace("Got getInstanceMethod");
      Object dbFact = getInstanceMethod.invoke(null);
      Trace("Created dbFact");

      Class []argTypes = new Class []{String.class};
      Object []argumentList = new Object []{dbName};
      Method dbMethod = dbFactCls.getDeclaredMethod("getDatabase", argTypes);
      Trace("Got dbMethod");
      Object db = dbMethod.invoke(dbFact, argumentList);
      Trace("Got db");

      Class dbCls = Class.forName("oracle.cluster.database.Database");
      Trace("Got dbCls");
      Method dbInstancesMethod = dbCls.getDeclaredMethod("instances", argTypeNone);
      Trace("Got dbInstancesMethod");
      List<Object> dbInstancesList = (List<Object>)dbInstancesMethod.invoke(db, argumentNone);
      String nodeName = null;

      if (dbInstancesList.size()>0)
      {
         Class dbInstanceCls = Class.forName("oracle.cluster.database.Instance");
         Trace("Got dbInstanceCls");
         Object dbInstancesListStart = dbInstancesList.get(0);
         Method nodeMethod = dbInstanceCls.getDeclaredMethod("node", argTypeNone);
         Trace("Got nodeMethod");
         Object dbRunningNode = nodeMethod.invoke(dbInstancesListStart, argumentNone);
         Trace("Got dbRunningNode");


         Class nodeCls = Class.forName("oracle.cluster.server.Node");
         Trace("Got nodeCls..");
         Method nodeGetNameMethod = nodeCls.getDeclaredMethod("getName", argTypeNone);
         Trace("Got nodeGetNameMethod..");
         nodeName = (String) nodeGetNameMethod.invoke(dbRunningNode, argumentNone);
         Trace("Got nodeName");

         
         displaySuccessResult(nodeName,0);
      }
      else
      {
         displaySuccessResult("NULL",0);
      }
      Trace("End of getDBStopNode method");
      return 0;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_getStopNode-01",2);
      return 1;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getStopNode-02",2);
      return 1;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getStopNode-03",2);
      return 1;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),3);
      return 1;
    } 
  }

  public int copyDir(String[] args)
  {
    try 
    {
      String crsHome = args[1];
      String sourceDir = args[2];
      String excludeListFile = args[3];
      String[] nodeList = args[4].split(",");

      Class []argTypeNone = new Class[0];
      Object []argumentNone = null;

      Class racTransCls = Class.forName("oracle.cluster.deployment.ractrans.RACTransfer");
      Trace("Got racTransCls..");
      Constructor racTransConst = racTransCls.getConstructor(argTypeNone); 
      Object racTransObj = racTransConst.newInstance(argumentNone);
      Trace("Created racTrans object");

      Class []argTypes = new Class [] {String.class, String[].class, String.class, String.class, String.class};
      Object []argumentList = new Object [] {crsHome, 
                                             nodeList, 
                                             sourceDir, 
                                             (excludeListFile.equals("NOT_SPECIFIED")) ? null : excludeListFile, 
                                             "/tmp" };
      Method transferMethod = racTransCls.getDeclaredMethod("transferDirToNodes", argTypes);
      Trace("Got transferMethod..");
      
      transferMethod.invoke(racTransObj, argumentList);
      Trace("End of copyDir method");
      return 0;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_copyDir-01",2);
      return 1;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_copyDir-02",2);
      return 1;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_copyDir-03",2);
      return 1;
    } 
    catch (InstantiationException e) 
    {
      Trace("InstantiationException : " + e);
      displayErrorResult("RHPHELP_copyDir-04",2);
      return 1;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),3);
      return 1;
    } 
  }

  public int getClusterName(String[] args)
  {
    Trace("Running getClusterName ...");
    try 
    {
      Class clustInfoCls = Class.forName("oracle.cluster.deployment.ClusterwareInfo");
      Object cinfo = clustInfoCls.newInstance();
      Trace("Created ClusterwareInfo object");
      Class versionCls = Class.forName("oracle.ops.mgmt.cluster.Version");
      Object verObject = versionCls.newInstance();
      Trace("Created Version object");
      Method getCrsHome = clustInfoCls.getDeclaredMethod("getCRSHome", versionCls);
      Trace("Got getCRSHome method");
      String crsHome = (String)getCrsHome.invoke(cinfo, verObject);
      Trace("CRS Home obtained is " + crsHome);
      Method getClusterName = clustInfoCls.getDeclaredMethod("getClusterName", String.class);
      Trace("Got getClusterName method");
      String clusterName = (String)getClusterName.invoke(cinfo, crsHome);
      Trace("Cluster name is " + clusterName);
      displaySuccessResult(clusterName,0);

      return 0;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_getClusterName-01",2);
      return 1;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getClusterName-02",2);
      return 1;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getClusterName-03",2);
      return 1;
    } 
    catch (InstantiationException e) 
    {
      Trace("InstantiationException : " + e);
      displayErrorResult("RHPHELP_getClusterName-04",2);
      return 1;
    }
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),3);
      return 1;
    }
  }

  public int getClusterNodes(String[] args)
  {
    Trace("Running getClusterNodes ...");
    try 
    {
      Class clustInfoCls = Class.forName("oracle.cluster.deployment.ClusterwareInfo");
      Object cinfo = clustInfoCls.newInstance();
      Trace("Created ClusterwareInfo object");
      Class versionCls = Class.forName("oracle.ops.mgmt.cluster.Version");
      Object verObject = versionCls.newInstance();
      Trace("Created Version object");

      Method getCrsHome = clustInfoCls.getDeclaredMethod("getCRSHome", versionCls);
      Trace("Got getCRSHome method");
      String crsHome = (String)getCrsHome.invoke(cinfo, verObject);
      Trace("CRS home is " + crsHome);
      Class cluUtilCls = Class.forName("oracle.ops.mgmt.has.ClusterUtil");
      Method getNodeNames = cluUtilCls.getDeclaredMethod("getNodeNames");
      Trace("Got getNodeNames method");
      Object cluUtil = cluUtilCls.getConstructor().newInstance();
      String nodes = arrToStr((String[])(String[])getNodeNames.invoke(cluUtil), ",");
      Trace("Nodes: " + nodes);
      displaySuccessResult(nodes,0);

      return 0;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-01",2);
      return 1;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-02",2);
      return 1;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-03",2);
      return 1;
    } 
    catch (InstantiationException e) 
    {
      Trace("InstantiationException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-04",2);
      return 1;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),3);
      return 1;
    } 
  }

  public int getClusterNodesRoles(String[] args)
  {
    Trace("Running getClusterNodesRoles ...");
    try 
    {
      Class clustInfoCls = Class.forName("oracle.cluster.deployment.ClusterwareInfo");
      Object cinfo = clustInfoCls.newInstance();
      Trace("Created ClusterwareInfo object");

      String crsHome = args[1];
      Trace("CRS home is " + crsHome);

      Method getClusterNodeActiveRoles = clustInfoCls.getDeclaredMethod("getClusterNodeActiveRoles", String.class);
      Trace("Got getClusterNodeActiveNodeRoles method");
      Map<String,Object> nodeMap = (Map<String,Object>)getClusterNodeActiveRoles.invoke(cinfo, crsHome);
      // Return 'nodeName:role,nodename:role' value as a String
      StringBuffer sb = new StringBuffer();

      // Now iterate through the roles
      Class []argTypeNone = new Class [0];
      Object []argumentNone = null;
      Class nodeRoleCls = Class.forName("oracle.cluster.common.NodeRole");
      Method getRoleStrMethod = nodeRoleCls.getDeclaredMethod("getRoleStr", argTypeNone);

      for (Map.Entry<String,Object> nodeRoleMap : nodeMap.entrySet())
      {
        sb.append(nodeRoleMap.getKey());
        sb.append(":");
        Object nodeRole = nodeRoleMap.getValue();
        String roleStr = (String)getRoleStrMethod.invoke(nodeRole, argumentNone);
        sb.append(roleStr);
        sb.append(",");
      }
      
      // Remove extra trailing comma
      sb.deleteCharAt(sb.length() - 1);

      String nodeListStr = sb.toString();
      Trace("Node list string is " + nodeListStr);
      displaySuccessResult(nodeListStr,0);

      return 0;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-01",2);
      return 1;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-02",2);
      return 1;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-03",2);
      return 1;
    } 
    catch (InstantiationException e) 
    {
      Trace("InstantiationException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-04",2);
      return 1;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),3);
      return 1;
    } 
  }


   
}
