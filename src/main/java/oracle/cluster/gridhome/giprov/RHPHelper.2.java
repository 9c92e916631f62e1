package oracle.cluster.gridhome.giprov;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helper commands that look up the inventory location and Oracle home owner,
 * transfer directory structures to cluster nodes, and copy database and
 * sqlpatch files.
 */
public class RHPHelper
{
  protected static final String TMP_LOC = System.getProperty("java.io.tmpdir");

  /**
   * Calls getInventoryFileLocation of VerificationUtil to get the inventory location
   * 
   * @param String[] args[] - Arguments for command
   * @return 0 on success, 1 on failure
   */
  public int getInventoryLoc(String[] args)
  {

    String inventoryLoc = "";

    try {
      Class utilClass =
        Class.forName("oracle.ops.verification.framework.util.VerificationUtil");
      Trace("Got Util class");
      Method method;
      method =
          utilClass.getDeclaredMethod("getInventoryFileLocation");
      Trace("Invoking getInventoryFileLocation method ...");
      inventoryLoc = (String) method.invoke(utilClass.newInstance());
    }
    catch (ClassNotFoundException e) {
      Trace("getInventoryLoc-ClassNotFoundException  : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-01", 2);
      return 1;
    }
    catch (InstantiationException e) {
      Trace("getInventoryLoc-InstantiationException : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-02", 2);
      return 1;
    }
    catch (IllegalAccessException e) {
      Trace("getInventoryLoc-IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-03", 2);
      return 1;
    }
    catch (IllegalArgumentException e) {
      Trace("getInventoryLoc-IllegalArgumentException : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-04", 2);
      return 1;
    }
    catch (InvocationTargetException e) {
      Trace("getInventoryLoc-InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(), 3);
      return 1;
    }
    catch (NoSuchMethodException e) {
      Trace("getInventoryLoc-NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-05", 2);
      return 1;
    }
    catch (NullPointerException e) {
      Trace("getInventoryLoc-NullPointerException : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-06", 2);
      return 1;
    }
    catch (ExceptionInInitializerError e) {
      Trace("getInventoryLoc-ExceptionInInitializerError : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-07", 2);
      return 1;
    }

    if (inventoryLoc.length() == 0) {
      Trace("getInventoryFileLocation method failed..");
      displayErrorResult("RHPHELP_getInventoryLoc-08", 2);
      return 1;
    }
    else {
      Trace(
        "getInventoryFileLocation method returned :" + inventoryLoc);
    }

    // getInventoryFileLocation returns a file path; pass on the directory two levels above it
    if (inventoryLoc != null && inventoryLoc.length() > 0) {
      File invFile = new File(inventoryLoc);
      String parentDir = invFile.getParent();
      if (parentDir != null) {
        invFile = new File(parentDir);
        inventoryLoc = invFile.getParent();
      }
    }
    Trace("Returning :" + inventoryLoc);
    // Send the result to standard output to display to user
    displaySuccessResult(inventoryLoc, 0);
    return 0;
  }

  /**
   * Get the Oracle home owner
   * 
   * @param String[] args[] - Arguments for command
   * @return 0 on success, 1 on failure
   */
  public int getOracleHomeOwner(String[] args)
  {
    String oracleHome = args[1];
    Trace("Retrieving Oracle home owner for " + oracleHome);
    String owner = null;
    try {
      Class utilClass =
        Class.forName("oracle.ops.mgmt.has.Util");
      Trace("Got Util class");
      Method method;
      method =
          utilClass.getDeclaredMethod("getOracleUser",
                                      new Class[] { String.class,
                                                    String.class });
      Trace("Invoking getOracleUser method ...");
      owner =
          (String) method.invoke(utilClass.newInstance(),
                                 new Object[] { oracleHome, null });
    }
    catch (ClassNotFoundException e) {
      Trace("getOracleHomeOwner-ClassNotFoundException  : " + e);
      displayErrorResult("RHPHELP_getOraOwner-01", 2);
      return 1;
    }
    catch (InstantiationException e) {
      Trace("getOracleHomeOwner-InstantiationException : " + e);
      displayErrorResult("RHPHELP_getOraOwner-02", 2);
      return 1;
    }
    catch (IllegalAccessException e) {
      Trace("getOracleHomeOwner-IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getOraOwner-03", 2);
      return 1;
    }
    catch (IllegalArgumentException e) {
      Trace("getOracleHomeOwner-IllegalArgumentException : " + e);
      displayErrorResult("RHPHELP_getOraOwner-04", 2);
      return 1;
    }
    catch (InvocationTargetException e) {
      Trace("getOracleHomeOwner-InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(), 3);
      return 1;
    }
    catch (NoSuchMethodException e) {
      Trace("getOracleHomeOwner-NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getOraOwner-05", 2);
      return 1;
    }
    catch (NullPointerException e) {
      Trace("getOracleHomeOwner-NullPointerException : " + e);
      displayErrorResult("RHPHELP_getOraOwner-06", 2);
      return 1;
    }
    catch (ExceptionInInitializerError e) {
      Trace("getOracleHomeOwner-ExceptionInInitializerError : " + e);
      displayErrorResult("RHPHELP_getOraOwner-07", 2);
      return 1;
    }
    Trace("Executed getOracleUser method");
    // Send the result to standard output to display to user
    displaySuccessResult(owner, 0);

    return 0;
  }

  /**
   * Transfer a file/directory
   * 
   * @param String[] args[] - Arguments for command
   * @return 0 on success, 1 on failure
   */
  public int transfer(String[] args)
  {
    Class remFileOpExceptionCls = null;
    Method getErrorMessage = null;
    Method getErrorMessages = null;
    Method getException = null;

    String[] nodeNames = args[2].split(",");
    try {
      remFileOpExceptionCls = Class.forName("oracle.ops.mgmt.cluster.RemoteFileOperationException");
      getErrorMessage = remFileOpExceptionCls.getMethod("getErrorMessage", new Class[] {String.class});
      getErrorMessages = remFileOpExceptionCls.getMethod("getErrorMessages", new Class[] {String.class});
      getException = remFileOpExceptionCls.getMethod("getException", new Class[] {String.class});

      String oracleHomePath = args[1];
      String srcPath = args[3];
      String[] destPath = args[4].split(",");
      String excludeListFile = (args.length > 5) ? args[5] : null;

      // Argument types
      Class[] argTypeNone = {};
      // Argument value corresponding to the types
      Object[] argumentNone = null;

      Class clusterCmdClass =
        Class.forName("oracle.ops.mgmt.cluster.ClusterCmd");
      Trace("Got ClusterCmd class");
      Object clusterCmdObj = clusterCmdClass.newInstance();
      Trace("Created ClusterCmd object");
      Method transferDirStructureToNodes = clusterCmdClass.getDeclaredMethod("transferDirStructureToNodes",
                                                                             new Class[] {String.class,
                                                                                          String[].class,
                                                                                          String.class,
                                                                                          String.class,
                                                                                          String.class,
                                                                                          String.class,
                                                                                          String[].class});
      Trace("Invoking transferDirStructureToNodes method ...");
      transferDirStructureToNodes.invoke(clusterCmdObj, oracleHomePath, nodeNames, srcPath, null, 
                                         excludeListFile, TMP_LOC, destPath);
      
    }
    catch (ClassNotFoundException e) {
      Trace("transfer-ClassNotFoundException  : " + e);
      displayErrorResult("RHPHELP_transfer-03", 2);
      return 1;
    }
    catch (InstantiationException e) {
      Trace("transfer-InstantiationException : " + e);
      displayErrorResult("RHPHELP_transfer-04", 2);
      return 1;
    }
    catch (IllegalAccessException e) {
      Trace("transfer-IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_transfer-05", 2);
      return 1;
    }
    catch (IllegalArgumentException e) {
      Trace("transfer-IllegalArgumentException : " + e);
      displayErrorResult("RHPHELP_transfer-06", 2);
      return 1;
    }
    catch (InvocationTargetException e) {
      
      Throwable cause = (Throwable) e.getCause();
      Trace("transfer-InvocationTargetException : " + cause.getClass().getName()+" : "+cause);
      StringBuilder detailedError = new StringBuilder();
      if (cause.getClass().equals(remFileOpExceptionCls)) {
        for (String node: nodeNames) {
          try {
            Trace("failed node : "+node);
            String errMsg = (String) getErrorMessage.invoke(cause, new Object[] {node});
            String[] errMsgs = (String[]) getErrorMessages.invoke(cause, new Object[] {node});
            Exception exp = (Exception) getException.invoke(cause, new Object[] {node});
            if (errMsg != null) {
              Trace("transferDirStructureToNodes failed with error message : "+errMsg);
            } else if (errMsgs != null) {
              errMsg = arrToStr(errMsgs, "\n");
              Trace("transferDirStructureToNodes failed with error messages : "+errMsg);
            } else if (exp != null) {
              errMsg = exp.getMessage();
              Trace("transferDirStructureToNodes failed with exception : "+exp.getMessage());
            }
            detailedError.append(errMsg+"\n");
              
            
          } catch (IllegalAccessException ie) {
            Trace("ignoring exception : "+ie.getMessage());
          } catch (InvocationTargetException ie) {
            Trace("ignoring exception : "+ie.getCause().getMessage());
          }
        }
      }
      displayErrorResult(cause.getMessage()+"\n"+detailedError.toString(), 3);
      return 1;
    }
    catch (NoSuchMethodException e) {
      Trace("transfer-NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_transfer-07", 2);
      return 1;
    }
    catch (NullPointerException e) {
      Trace("transfer-NullPointerException : " + e);
      displayErrorResult("RHPHELP_transfer-08", 2);
      return 1;
    }
    catch (ExceptionInInitializerError e) {
      Trace("transfer-ExceptionInInitializerError : " + e);
      displayErrorResult("RHPHELP_transfer-09", 2);
      return 1;
    }

    Trace("Executed transfer command");
    return 0;
  }

  /**
   * Copy DB files
   * 
   * @param String[] args[] - Arguments for command
   * @return 0 on success, 1 on failure
   */
  public int copyDBFiles(String[] args)
  {
    String srcHome = args[1];
    String dstHome = args[2];
    String dbName = (args.length > 3) ? args[3] : null;

    String srcDBsDir = srcHome + File.separator + "dbs" + File.separator;
    String dstDBsDir = dstHome + File.separator + "dbs" + File.separator;

    File includeFile = null;
    
    try {
      String localhost = InetAddress.getLocalHost().getHostName().split("\\.")[0];
      if (dbName != null) {
        Class clusterCls = Class.forName("oracle.ops.mgmt.cluster.Cluster");
        Method isCluster = clusterCls.getMethod("isCluster");
        Class crsResourceCls = Class.forName("oracle.cluster.impl.crs.CRSResourceImpl");
        Method getAttribute = crsResourceCls.getMethod("getAttribute", new Class[] {String.class});
        Class resourceAttributeCls = Class.forName("oracle.cluster.impl.crs.ResourceAttribute");
        Method getAttributeValue = resourceAttributeCls.getMethod("getValue");
        Class versionCls = Class.forName("oracle.ops.mgmt.cluster.Version");
        Class dbFactoryCls = Class.forName("oracle.cluster.database.DatabaseFactory");
        Method getInstance = dbFactoryCls.getDeclaredMethod("getInstance");
        Method getDatabaseVersion = dbFactoryCls.getMethod("getDatabaseVersion", new Class[] {String.class});
        Method getDatabase = dbFactoryCls.getMethod("getDatabase", new Class[] {String.class, versionCls});
        Class databaseCls = Class.forName("oracle.cluster.database.Database");
        Method getCRSResource = databaseCls.getMethod("crsResource");

        String usrInstAttrVal = null;
        String genInstAttrVal = null;

        boolean isCRS = (Boolean) isCluster.invoke(null);
        if (isCRS) {
          Object dbFactory = getInstance.invoke(null);

          Trace("retrieved DBFactory instance");
          Object version = getDatabaseVersion.invoke(dbFactory, new Object[] {dbName});
          Trace("DB version : "+version.toString());
          Object dbObj = getDatabase.invoke(dbFactory, new Object[] {dbName, version});
          Object crsRes = getCRSResource.invoke(dbObj);

          /*
           * Get user-configured instance name.
           */
          try {
            String usrInstAttrName = "USR_ORA_INST_NAME@SERVERNAME("+localhost+")";
            Object usrInstAttr = getAttribute.invoke(crsRes, usrInstAttrName);
            usrInstAttrVal = ((String) getAttributeValue.invoke(usrInstAttr)).trim();
            Trace("user-configured instance name : "+usrInstAttrVal);
          } catch (InvocationTargetException usrInstErr) {
            Trace("failed to retrieve USR_ORA_INST per-X attr : "+usrInstErr.getCause().getMessage());
            // PRCR-1029 and PRCR-1097 errors in retrieving the user-configured instance name are ignored
            if (!(usrInstErr.getCause().getMessage().contains("PRCR-1029")) &&
                !(usrInstErr.getCause().getMessage().contains("PRCR-1097"))) {
              displayErrorResult(usrInstErr.getCause().getMessage(), 3);
              return 1;
            }
          }

          /*
           * Get generated instance names
           */
          
          try {
            String genInstAttrName = "GEN_USR_ORA_INST_NAME@SERVERNAME("+localhost+")";
            Object genInstAttr = getAttribute.invoke(crsRes, genInstAttrName);
            genInstAttrVal = ((String) getAttributeValue.invoke(genInstAttr)).trim();
            Trace("generated instance name : "+genInstAttrVal);
          } catch (InvocationTargetException genInstErr) {
            Trace("failed to retrieve GEN_USR_ORA_INST per-X attr : "+genInstErr.getCause().getMessage());
            // PRCR-1029 and PRCR-1097 errors in retrieving the generated instance name are ignored
            if (!(genInstErr.getCause().getMessage().contains("PRCR-1029")) &&
                !(genInstErr.getCause().getMessage().contains("PRCR-1097"))) {
              displayErrorResult(genInstErr.getCause().getMessage(), 3);
              return 1;
            }
          }
        }

        String usrInstName = (usrInstAttrVal != null) ? usrInstAttrVal : "0invalid)";
        String genInstName = (genInstAttrVal != null) ? genInstAttrVal : "0invalid)";
        Trace("Finding relevant files in "+srcDBsDir);
        File srcDir = new File(srcDBsDir);
        File[] dbFiles = srcDir.listFiles(new FilenameFilter() {
          @Override
          public boolean accept(File dir, String name)
            {
              return name.contains(dbName) ||
                     name.contains(usrInstName) ||
                     name.contains(genInstName);
            }
        });

        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        includeFile = new File("/tmp/include"+sdf.format(new Date()));
        PrintWriter writer = new PrintWriter(includeFile);
        for (File file: dbFiles) {
          Trace("Found "+file.getName());
          writer.println(file.getAbsolutePath());
        }
        writer.close();
        includeFile.deleteOnExit();
      }
      
      Trace("Copying files from "+srcDBsDir+" to "+dstDBsDir);

      Class clusterCmdClass =
        Class.forName("oracle.ops.mgmt.cluster.ClusterCmd");
      Trace("Got ClusterCmd class");
      Object clusterCmdObj = clusterCmdClass.newInstance();
      Trace("Created ClusterCmd object");
      Method transferDirStructureToNodes = clusterCmdClass.getDeclaredMethod("transferDirStructureToNodes",
                                                                             new Class[] {String.class,
                                                                                          String[].class,
                                                                                          String.class,
                                                                                          String.class,
                                                                                          String.class,
                                                                                          String.class,
                                                                                          String[].class});
      Trace("Invoking transferDirStructureToNodes method ...");
      transferDirStructureToNodes.invoke(clusterCmdObj, srcHome, new String[] {localhost}, srcDBsDir, 
                                         (dbName != null) ? includeFile.getAbsolutePath() : null, 
                                         null, "/tmp", new String[] {dstDBsDir});
      
      copySqlpatchFiles(srcHome, dstHome);

    } catch (UnknownHostException e) {
      Trace("copydbs-UnknownHostException  : "+e);
      displayErrorResult("RHPHELP_copyDBFiles-01", 2);
      return 1;
    }
    catch (FileNotFoundException e) {
      Trace("copydbs-FileNotFoundException  : "+e);
      displayErrorResult("RHPHELP_copyDBFiles-02", 2);
      return 1;
    }
    catch (ClassNotFoundException e) {
      Trace("copydbs-ClassNotFoundException  : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-03", 2);
      return 1;
    }
    catch (InstantiationException e) {
      Trace("copydbs-InstantiationException : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-04", 2);
      return 1;
    }
    catch (IllegalAccessException e) {
      Trace("copydbs-IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-05", 2);
      return 1;
    }
    catch (IllegalArgumentException e) {
      Trace("copydbs-IllegalArgumentException : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-06", 2);
      return 1;
    }
    catch (InvocationTargetException e) {
      Trace("copydbs-InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(), 3);
      return 1;
    }
    catch (NoSuchMethodException e) {
      Trace("copydbs-NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-07", 2);
      return 1;
    }
    catch (NullPointerException e) {
      Trace("copydbs-NullPointerException : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-08", 2);
      return 1;
    }
    catch (ExceptionInInitializerError e) {
      Trace("copydbs-ExceptionInInitializerError : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-09", 2);
      return 1;
    }
    catch (Exception e) {
      Trace("copydbs-Exception : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-10", 2);
      return 1;
    }

    Trace("Executed copy command");
    return 0;
  }

  public void copySqlpatchFiles(String srcHome, String dstHome) throws InvocationTargetException, Exception {
    String srcSqlDir = srcHome + File.separator + "sqlpatch";
    String dstSqlDir = dstHome + File.separator + "sqlpatch";

    File includeFile = null;
    try {
      String localhost = InetAddress.getLocalHost().getCanonicalHostName();
      List<String> srcPatches = new ArrayList<String>();
      List<String> dstPatches = new ArrayList<String>();
      
      Trace(String.format("retrieving sub-directories in src home %s", srcSqlDir));
      List<File> srcSqlSubDirs = getSubDirectories(srcSqlDir);
      for (File srcSqlSubDir: srcSqlSubDirs) {
        String subDirName = srcSqlSubDir.getName();
        Trace(String.format("src home's sqlpatch dir contains dir %s", subDirName));
        // only dirs with numeric names are treated as patch dirs
        try {
          Integer.valueOf(subDirName);
          Trace(String.format("src home contains patch %s", subDirName));
          srcPatches.add(subDirName);
        } catch (NumberFormatException intErr) {
          Trace(String.format("ignoring sub-dir %s", subDirName));
          // ignore non-number sub-dir names
        }
      }

      Trace(String.format("retrieving sub-directories in dest home %s", dstSqlDir));
      List<File> dstSqlSubDirs = getSubDirectories(dstSqlDir);
      for (File dstSqlSubDir: dstSqlSubDirs) {
        String subDirName = dstSqlSubDir.getName();
        Trace(String.format("dst home's sqlpatch dir contains dir %s", subDirName));
        // only dirs with numeric names are treated as patch dirs
        try {
          Integer.valueOf(subDirName);
          Trace(String.format("dst home contains patch %s", subDirName));
          dstPatches.add(subDirName);
        } catch (NumberFormatException intErr) {
          Trace(String.format("ignoring sub-dir %s", subDirName));
          // ignore non-number sub-dir names
        }
      }
      Trace(String.format("src home patches : %s", srcPatches));
      Trace(String.format("dest home patches : %s", dstPatches));

      srcPatches.removeAll(dstPatches);
      if (!srcPatches.isEmpty()) {
        Trace(String.format("sql scripts for patches %s will be copied to dst home", srcPatches));
        
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        includeFile = new File("/tmp/include"+sdf.format(new Date()));
        PrintWriter writer = new PrintWriter(includeFile);
        for (String srcPatch: srcPatches) {
          Trace(String.format("including %s", srcPatch));
          writer.println(srcPatch);
        }
        writer.close();
        includeFile.deleteOnExit();

        Trace("Copying sqlpatch files ...");

        Class clusterCmdClass =
          Class.forName("oracle.ops.mgmt.cluster.ClusterCmd");
        Object clusterCmdObj = clusterCmdClass.newInstance();
        Trace("Created ClusterCmd object");
        Method transferDirStructureToNodes = clusterCmdClass.getDeclaredMethod("transferDirStructureToNodes",
                                                                               new Class[] {String.class,
                                                                                            String[].class,
                                                                                            String.class,
                                                                                            String.class,
                                                                                            String.class,
                                                                                            String.class,
                                                                                            String[].class});
        Trace("Invoking transferDirStructureToNodes method ...");
        transferDirStructureToNodes.invoke(clusterCmdObj, srcHome, new String[] {localhost}, srcSqlDir, 
                                           includeFile.getAbsolutePath(),
                                           null, "/tmp", new String[] {dstSqlDir});
      }
    } catch (FileNotFoundException e) {
      Trace("copysql-FileNotFoundException  : "+e.getMessage());
      throw new Exception(e);
    }
    catch (ClassNotFoundException e) {
      Trace("copysql-ClassNotFoundException  : " + e.getMessage());
      throw new Exception(e);
    }
    catch (InstantiationException e) {
      Trace("copysql-InstantiationException : " + e.getMessage());
      throw new Exception(e);
    }
    catch (IllegalAccessException e) {
      Trace("copysql-IllegalAccessException : " + e.getMessage());
      throw new Exception(e);
    }
    catch (IllegalArgumentException e) {
      Trace("copysql-IllegalArgumentException : " + e.getMessage());
      throw new Exception(e);
    }
    catch (InvocationTargetException e) {
      Trace("copysql-InvocationTargetException : " +
                      e.getCause().getMessage());
      throw e;
    }
    catch (NoSuchMethodException e) {
      Trace("copysql-NoSuchMethodException : " + e.getMessage());
      throw new Exception(e);
    }
    catch (NullPointerException e) {
      Trace("copysql-NullPointerException : " + e.getMessage());
      throw new Exception(e);
    }
    catch (ExceptionInInitializerError e) {
      Trace("copysql-ExceptionInInitializerError : " + e.getMessage());
      throw new Exception(e);
    }
    catch (UnknownHostException e) {
      Trace("copysql-UnknownHostException  : " + e.getMessage());
      throw new Exception(e);
    }
  }
}
