package oracle.cluster.gridhome.giprov;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class RHPHelper
{
    public static final String SQLNET_FILE_PATH  = TNSNAMES_FILE_DIR + File.separator + "sqlnet.ora";

    /**
     * Reports the comma separated locations of all Oracle homes in the inventory
     */
    public int getOracleHomes(String[] args)
    {
        try {
            String compName = "deinstall";
            Class<?> inventorySessionClass = Class.forName("oracle.sysman.oii.oiic.OiicStandardInventorySession");
            Class<?> versionCls = Class.forName("oracle.ops.mgmt.cluster.Version");
            Object verObject = versionCls.newInstance();
            Trace("Created Version object");
            String versionStr = verObject.toString();
            Trace("Version is " + versionStr);
            Constructor<?> inventorySessionConst = inventorySessionClass.getConstructor(String.class, String.class);
            Trace("Got the construtor method");
            Object inventorySessionOb = inventorySessionConst.newInstance(compName, versionStr);
            Trace("Got the constructor object");
            Class<?> instAreaControlClass = Class.forName("oracle.sysman.oii.oiii.OiiiInstallAreaControl");
            Integer accessLevelRead = (Integer) instAreaControlClass.getDeclaredField("ACCESSLEVEL_READ_LOCKLESS")
                    .get(null);
            Method initSessionMethod = inventorySessionClass.getDeclaredMethod("initSession", int.class);
            initSessionMethod.invoke(inventorySessionOb, accessLevelRead.intValue());
            Trace("Got till inventorySeesion Object");

            Class<?>[] argTypeNone = new Class<?>[0];
            Object[] argumentNone = null;
            Method installAreaControlMethod = inventorySessionClass.getDeclaredMethod("getInstallAreaControl",
                    argTypeNone);
            Object instAreaControlOb = installAreaControlMethod.invoke(inventorySessionOb, argumentNone);
            Trace("Got till install Area control Object");
            Method getInventoryMethod = instAreaControlClass.getDeclaredMethod("getInstallInventory", argTypeNone);
            Trace("Got till get Inventory method");
            Object inventoryOb = getInventoryMethod.invoke(instAreaControlOb, argumentNone);
            Trace("Got the inventory");

            Class<?> inventoryClass = Class.forName("oracle.sysman.oii.oiii.OiiiInstallInventory");
            Class<?> oiHomeInfoClass = Class.forName("oracle.sysman.oii.oiii.OiiiOracleHomeInfo");
            Method getHomeMethod = inventoryClass.getDeclaredMethod("getHomes", argTypeNone);
            Method getLocationMethod = oiHomeInfoClass.getDeclaredMethod("getLocation", argTypeNone);
            Vector<?> oracleHomes = (Vector<?>) getHomeMethod.invoke(inventoryOb, argumentNone);
            Trace("Got the oracleHomes");

            String oracleHomeStr = "";
            if (null != oracleHomes) {
                StringBuffer retStringBuf = new StringBuffer();
                for (int j = 0; j < oracleHomes.size(); j++) {
                    Object oiHomeInfo = oracleHomes.elementAt(j);
                    String homeLoc = (String) getLocationMethod.invoke(oiHomeInfo, argumentNone);
                    Trace("OracleHome is " + homeLoc);
                    retStringBuf.append(homeLoc + ",");
                }
                // drop the trailing comma
                if (retStringBuf.length() > 0) {
                    oracleHomeStr = retStringBuf.substring(0, retStringBuf.length() - 1);
                }
            }
            displaySuccessResult(oracleHomeStr, 0);
            return 0;
        } catch (ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e);
            displayErrorResult("RHPHELP_getOracleHomes-01", 2);
            return 1;
        } catch (NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_getOracleHomes-02", 2);
            return 1;
        } catch (NoSuchFieldException e) {
            Trace("NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_getOracleHomes-02", 2);
            return 1;
        } catch (IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
            displayErrorResult("RHPHELP_getOracleHomes-03", 2);
            return 1;
        } catch (InstantiationException e) {
            Trace("InstantiationException : " + e);
            displayErrorResult("RHPHELP_getOracleHomes-04", 2);
            return 1;
        } catch (InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), 3);
            return 1;
        }
    }

    /** 
     * Checks if there is enough space under path
     */
    public int checkEnoughSpace(String[] args)
    {
        Trace("Framework home is " + args[1]);
        Trace("Nodes are " + args[2]);
        Trace("Path is" + args[3]);
        Trace("Size is " + args[4]);
    	String frameworkHome = args[1];
    	
    	String[] nodeList = args[2].split(",");
    	String[] nodeListArr = getNodeListArr(Arrays.asList(nodeList));
    	
    	String path = args[3];
    	Long size = Long.parseLong(args[4]);
    	 
    	try {
 	    	Class<?> clusterVerificationCls = Class.forName("oracle.cluster.verification.ClusterVerification");
            Trace("Check if at least " + args[4] + " GB space is available for " + path);
            Class<?> pathTypeCls = Class.forName("oracle.cluster.verification.ClusterVerification$PathType");
            Enum pathType = Enum.valueOf((Class<Enum>)pathTypeCls, "FRAMEWORK_HOME");
            Class<?> storageTypeCls = Class.forName("oracle.cluster.verification.StorageUnit");
            Enum GBYTE = Enum.valueOf((Class<Enum>)storageTypeCls, "GBYTE");
            Trace("Verification task: Got the enum types");
            
            Class<?>[] argTypes = new Class<?>[2];
           
            argTypes[0] = String.class;
            argTypes[1] = pathTypeCls;
            
        	Method method = clusterVerificationCls.getDeclaredMethod("getInstance", argTypes);
            Object cvu = method.invoke(null, frameworkHome, pathType);
            
            argTypes = new Class[4];
            argTypes[0] = String[].class;
            argTypes[1] = String.class;
            argTypes[2] = long.class;
            argTypes[3] = storageTypeCls;
            
            Object[] argumentList = {nodeListArr, path, size, GBYTE};
     	   
            Method checkMethod = clusterVerificationCls.getDeclaredMethod("checkSpaceAvailability",argTypes);
            Trace("Got the method checkSpaceAvailability");
            
            Object resultSet = checkMethod.invoke(cvu, argumentList);
            Trace("Executed the method");
            String errMsg = getErrorMessage(resultSet);
            if (errMsg.length() > 0) {
               Trace("Error Message is " + errMsg);
           	   displayErrorResult(errMsg, 3);
        	}
    	    Trace("Checked the results for error messages. No error found.");
        	return 0;
        }
        catch (NoSuchMethodException e) {
        	Trace("Got Exception while checkSpaceAvailability :" + e.getMessage());
            displayErrorResult(e.getMessage(), 3);
            return 0;
        } catch (ClassNotFoundException e) {
        	Trace("Got Exception while checkSpaceAvailability :" + e.getMessage());
            displayErrorResult(e.getMessage(), 3);
            return 0;
        } catch (IllegalAccessException e) {
        	Trace("Got Exception while checkSpaceAvailability :" + e.getMessage());
            displayErrorResult(e.getMessage(), 3);
            return 0;
        } catch (InvocationTargetException e) {
        	Trace("Got Exception while checkSpaceAvailability :" + e.getMessage());
            displayErrorResult(e.getMessage(), 3);
            return 0;
        } catch (Throwable e ) {
        	Trace(e.getMessage());
            displayErrorResult(e.getMessage(), 3);
            return 0;        	
        }
    }
    
    protected int mergeSqlNetOraPre122(String[] args) {
       
        Trace("Merging sqlnet.ora files ...");
    	String srcHome = args[1];
    	String dstHome = args[2];
    	
    	String srcFile = srcHome + SQLNET_FILE_PATH;
    	String tgtFile = dstHome + SQLNET_FILE_PATH;
        try {
            File f = new File(srcFile);
            if (!f.exists()) {
                Trace("Nothing to be done");
                return 0;
            }
            
            Class<?> configClass = Class.forName("oracle.net.config.Config");
            Class<?> profileClass = Class.forName("oracle.net.config.Profile");
            Class<?> nlParserClass = Class.forName("oracle.net.nl.NLParamParser");
            Class<?> nnlWrapClass = Class.forName("oracle.net.ldap.NNFLWrapper");
            Class<?> nvPairClass = Class.forName("oracle.net.nl.NVPair");
            Class<?> utilClass = Class.forName("oracle.ops.mgmt.has.Util");
            Class<?> cluCmdClass = Class.forName("oracle.ops.mgmt.cluster.ClusterCmd");


            Trace("Creating Config objects ...");
            int authMethod = (Integer)(nnlWrapClass.getDeclaredField("NNFL_AUTH_NONE").get(null));
            Constructor<?> configConstr = configClass.getDeclaredConstructor(String.class, int.class, String[].class);
            Object srcConfig = configConstr.newInstance(srcFile, authMethod, null);
            Object tgtConfig = configConstr.newInstance(tgtFile, authMethod, null);
            int profType = (Integer)(configClass.getDeclaredField("PROFILE").get(null));
            Method setFileName = configClass.getDeclaredMethod("setFilename", int.class, String.class);
            setFileName.invoke(srcConfig, profType, srcFile);
            setFileName.invoke(tgtConfig, profType, tgtFile);
            Constructor<?> profConstr = profileClass.getDeclaredConstructor(configClass);
            Object srcServ = profConstr.newInstance(srcConfig);
            Object tgtServ = profConstr.newInstance(tgtConfig);
            
            Trace("Creating NLParamParser objects ...");
            Method getNlpa = configClass.getDeclaredMethod("getNlpa", int.class);
            Object srcNlpa = getNlpa.invoke(srcConfig, profType);
            Object tgtNlpa = getNlpa.invoke(tgtConfig, profType);
            
            File tgtFObj = new File (tgtFile);
            Method getParameter = profileClass.getSuperclass().getDeclaredMethod("getParameter", String.class);
            String wallParam = (String) getParameter.invoke(srcServ, "WALLET_LOCATION");
            Method saveNLParams = nlParserClass.getDeclaredMethod("saveNLParams", String.class);
            if (wallParam == null) {
                // no WALLET_LOCATION in src file, so copy everything
                if (!tgtFObj.exists()) {
                    Trace("Target file does not exist, copying source file...");
                    tgtFObj.createNewFile();
                    saveNLParams.invoke(srcNlpa, tgtFile);
                }
            } else {
                if (!tgtFObj.exists()) {
                    tgtConfig = configConstr.newInstance(srcFile, authMethod, null);
                    setFileName.invoke(tgtConfig, profType, srcFile);
                    tgtNlpa = getNlpa.invoke(tgtConfig, profType);

                    Method removeNLPListElement = nlParserClass.getDeclaredMethod("removeNLPListElement", String.class);
                    // remove WALLET_LOCATION from target NLPA
                    removeNLPListElement.invoke(tgtNlpa, "WALLET_LOCATION");
                }

                wallParam = (String) getParameter.invoke(tgtServ, "WALLET_LOCATION");
                if (wallParam == null) {
                    Method getNLPListElement = nlParserClass.getDeclaredMethod("getNLPListElement", String.class);
                    Object nvp = getNLPListElement.invoke(srcNlpa, "WALLET_LOCATION");
                    Method getListElement = nvPairClass.getDeclaredMethod("getListElement", int.class);
                    Method nvpToString = nvPairClass.getDeclaredMethod("toString");
                    Method setAtom = nvPairClass.getDeclaredMethod("setAtom", String.class);
                    Method addNLPListElement = nlParserClass.getDeclaredMethod("addNLPListElement", String.class);

                    Object nvpFirst = getListElement.invoke(nvp, 0);
                    String val = (String)nvpToString.invoke(nvpFirst);
                    String valU = val.toUpperCase();
                    int dirIx = valU.indexOf("DIRECTORY");
                    int mIx = valU.indexOf("METHOD");
                    int fIx = valU.indexOf("FILE");
                    if (mIx != -1 && fIx != -1 && fIx < dirIx) {
                        int bracIx = val.indexOf(")", dirIx);
                        int eqIx = val.indexOf("=", dirIx);
                        if (bracIx != -1 && eqIx != -1) {
                            String wallPath = val.substring(eqIx + 1, bracIx);
                            Trace("Wallet path is: " + wallPath);

                            File ohomeF = new File (srcHome);
                            File wallF = new File (wallPath);
                            String ohomeStr = ohomeF.getCanonicalPath();
                            String wallStr = wallF.getCanonicalPath();
                            if (wallStr.startsWith(ohomeStr)) {
                                Trace("Wallet belongs to oracle home: " + srcHome);

                                Constructor<?> utilConst = utilClass.getConstructor();
                                Constructor<?> cluCmdConst = cluCmdClass.getConstructor(); 
                                Object util = utilConst.newInstance();
                                Object cCmd = cluCmdConst.newInstance();

                                Method getLocalHostName = utilClass.getDeclaredMethod("getLocalHostName");
                                Method getCRSHome = utilClass.getDeclaredMethod("getCRSHome");
                                String localHost = (String)getLocalHostName.invoke(util); 
                                String crsHome = (String)getCRSHome.invoke(util); 
                                File destF = new File (dstHome);
                                String destStr = destF.getCanonicalPath();
                                String relPathStr = wallStr.substring(ohomeStr.length());
                                String tgtPathStr = destStr + relPathStr;

                                String tmpDir = System.getProperty("java.io.tmpdir");

                                Trace("About to call transfer API with args: ohome: " + crsHome + ",host: " 
                                            + localHost + ",srcPath: " + wallStr + ",tgtPath: " + tgtPathStr + ",tmpDir: " + tmpDir);
                                Method transferDirStructureToNodes = cluCmdClass.getDeclaredMethod("transferDirStructureToNodes", 
                                        String.class, String[].class,String.class, String.class, String.class, String.class, String[].class );
                                transferDirStructureToNodes.invoke(cCmd, crsHome, new String[]{localHost}, wallStr, null, null, tmpDir, 
                                            new String[]{tgtPathStr});

                                // update WALLET_LOCATION parameter with new path
                                String newWalStr = val.substring(0, eqIx + 1) + tgtPathStr + val.substring(bracIx);
                                Trace("Transfer done, updating WALLET_LOCATION parameter with: " + newWalStr);
                                setAtom.invoke(nvp, newWalStr);
                                String nvpStr = (String) nvpToString.invoke(nvp);
                                addNLPListElement.invoke(tgtNlpa, nvpStr);
                                saveNLParams.invoke(tgtNlpa, tgtFile);
                            }
                            else {
                                Trace("Wallet directory [" + wallStr + "] does not belong to oracle home [" + ohomeStr + "]");
                                if (!tgtFObj.exists()) {
                                    saveNLParams.invoke(srcNlpa, tgtFile);
                                }
                                else {
                                    // modify WALLET_LOCATION param
                                    setAtom.invoke(nvp, wallPath);
                                    String nvpStr = (String) nvpToString.invoke(nvp);
                                    addNLPListElement.invoke(tgtNlpa, nvpStr);
                                    saveNLParams.invoke(tgtNlpa, tgtFile);
                                }
                            }
                        }
                    }
                }
            }

            Trace("sqlnet.ora merge complete.");
            return 0;
        }  catch (ClassNotFoundException e) {
            Trace("Pre122mergeSqlNet-ClassNotFoundException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-01", 2);
            return 1;
        } catch (InstantiationException e) {
            Trace("Pre122mergeSqlNet-InstantiationException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-02", 2);
            return 1;
        } catch (IllegalAccessException e) {
            Trace("Pre122mergeSqlNet-IllegalAccessException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-03", 2);
            return 1;
        } catch (IllegalArgumentException e) {
            Trace("Pre122mergeSqlNet-IllegalArgumentException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-04", 2);
            return 1;
        } catch (InvocationTargetException e) {
            Trace("Pre122mergeSqlNet-InvocationTargetException  : " + e.getCause());
            this.displayErrorResult(e.getCause().getMessage(), 3);
            return 1;
        } catch (IOException e) {
            Trace("Pre122mergeSqlNet-IOException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-05", 2);
            return 1;
        } catch (NoSuchMethodException e) {
            Trace("Pre122mergeSqlNet-NoSuchMethodException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-06", 2);
            return 1;
        } catch (NoSuchFieldException e) {
            Trace("Pre122mergeSqlNet-NoSuchFieldException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-07", 2);
            return 1;
        } catch (NullPointerException e) {
            Trace("Pre122mergeSqlNet-NullPointerException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-08", 2);
            return 1;
        } catch (ExceptionInInitializerError e) {
            Trace("Pre122mergeSqlNet-ExceptionInInitializerError  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-09", 2);
            return 1;
        }      
    }

    protected List<File> getFiles(String path) {
        List<File> files = new ArrayList<File>();
        Trace("retrieving files in directory "+ path);

        File directory = new File(path);
        File[] fList = directory.listFiles();
        for (File file : fList) {
            if (file.isFile()) {
                files.add(file);
            } else if (file.canRead() && file.isDirectory()) {
                files.addAll(getFiles(file.getAbsolutePath()));
            }
        }
        return files;
    }

    protected List<File> getSubDirectories(String path) {
        List<File> files = new ArrayList<File>();
        Trace(String.format("verifying if dir %s is readable ...", path));

        File directory = new File(path);
        if (directory.canRead() && directory.isDirectory()) { 
            Trace("retrieving files in directory "+ path);

            File[] fList = directory.listFiles();
            for (File file : fList) {
                if (file.canRead() && file.isDirectory()) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    protected List<String> getFileContents(String path) throws FileNotFoundException, IOException {
        Trace("reading file "+ path);

        List<String> lines = new ArrayList<String>();
        BufferedReader bufferedReader = null;
        FileReader fileReader;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                lines.add(line);
            }
            Trace("contents of file : "+lines.toString());
        } catch (FileNotFoundException e) {
            Trace("file doesn't exist : "+e.getMessage());
            throw e;
        } catch (IOException e) {
            Trace("failed to read file : "+e.getMessage());
            throw e;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioe) {
                    Trace("failed to close BufferedReader "+ioe.getMessage());
                    throw ioe;
                }
            }
        }
        return lines;
    }
}
