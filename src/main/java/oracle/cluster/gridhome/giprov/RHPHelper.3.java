package oracle.cluster.gridhome.giprov;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * The RHPHelper class consists of a collection of helper functions that RHP
 * uses for performing various activities.
 */
public class RHPHelper {

	public static final String LSEP = System.getProperty("line.separator"); 

	/* Relative file path related constants.. */
	protected static final String TNSNAMES_FILE_DIR = File.separator + "network" + File.separator + "admin";
	protected static final String LISTENER_FILE_PATH = RHPHelper.TNSNAMES_FILE_DIR + File.separator + "listener.ora";
	public static final String SQLNET_FILE_PATH = RHPHelper.TNSNAMES_FILE_DIR + File.separator + "sqlnet.ora";

	public int mergeListenerOra(String args[]) {
		String srcHome = args[1];
		String tgtHome = args[2];
		Trace("Merging listener.ora files ...");
		String srcFile = srcHome + LISTENER_FILE_PATH;
		String tgtFile = tgtHome + LISTENER_FILE_PATH;
		Class nodeAppsFactoryCls = null, nodeAppsClass = null;
		try {
			nodeAppsClass = Class
					.forName("oracle.cluster.nodeapps.InvalidFileException");
			nodeAppsFactoryCls = Class
					.forName("oracle.cluster.nodeapps.NodeAppsFactory");
			Method getInstance = nodeAppsFactoryCls
					.getDeclaredMethod("getInstance");
			Object naf = getInstance.invoke(null);
			Trace("Created NodeAppsFactory object");
			Method mergeListenerOra = nodeAppsFactoryCls.getDeclaredMethod(
					"mergeListenerOra",
					new Class[] { String.class, String.class });
			mergeListenerOra.invoke(naf, srcFile, tgtFile);
		} catch (ClassNotFoundException e) {
			Trace("mergeLsnr12c-ClassNotFoundException  : " + e);
			displayErrorResult("RHPHELP_mergeLsnr12c-01", 2);
			return 1;
		} catch (IllegalAccessException e) {
			Trace("mergeLsnr12c-IllegalAccessException : " + e);
			displayErrorResult("RHPHELP_mergeLsnr12c-02", 2);
			return 1;
		} catch (IllegalArgumentException e) {
			Trace("mergeLsnr12c-IllegalArgumentException : " + e);
			displayErrorResult("RHPHELP_mergeLsnr12c-03", 2);
			return 1;
		} catch (InvocationTargetException e) {
			Throwable tCause = e.getCause();
			Trace("mergeLsnr12c-InvocationTargetException : " + tCause);
			// PRCF-1003 is not treated as an error
			if (!tCause.getMessage().contains("PRCF-1003")) {
				displayErrorResult(tCause.getMessage(), 3);
				return 1;
			}
		} catch (NoSuchMethodException e) {
			Trace("mergeLsnr12c-NoSuchMethodException : " + e);
			displayErrorResult("RHPHELP_mergeLsnr12c-04", 2);
			return 1;
		} catch (NullPointerException e) {
			Trace("mergeLsnr12c-NullPointerException : " + e);
			displayErrorResult("RHPHELP_mergeLsnr12c-05", 2);
			return 1;
		} catch (ExceptionInInitializerError e) {
			Trace("mergeLsnr12c-ExceptionInInitializerError : " + e);
			displayErrorResult("RHPHELP_mergeLsnr12c-06", 2);
			return 1;
		}
		Trace("Completed merging lsnrs");
		return 0;
	}

	public int mergeSqlNetOra(String args[]) {
		String srcHome = args[1];
		String tgtHome = args[2];
		Trace("Merging sqlnet.ora files ...");
		String srcFile = srcHome + SQLNET_FILE_PATH;
		String tgtFile = tgtHome + SQLNET_FILE_PATH;
		Class nodeAppsFactoryCls = null, nodeAppsClass = null;
		try {
			nodeAppsClass = Class
					.forName("oracle.cluster.nodeapps.InvalidFileException");
			nodeAppsFactoryCls = Class
					.forName("oracle.cluster.nodeapps.NodeAppsFactory");
			Method getInstance = nodeAppsFactoryCls
					.getDeclaredMethod("getInstance");
			Object naf = getInstance.invoke(null);
			Trace("Got NodeAppsFactory singleton object");
			Method mergeSqlNet = nodeAppsFactoryCls.getDeclaredMethod(
					"mergeSqlNet",
					new Class[] { String.class, String.class, String.class,
							String.class });
			mergeSqlNet.invoke(naf, srcFile, tgtFile, srcHome, tgtHome);
		} catch (ClassNotFoundException e) {
			Trace("mergeSqlNetOra12c-ClassNotFoundException  : " + e);
			displayErrorResult("RHPHELP_mergeSqlNetOra12c-01", 2);
			return 1;
		} catch (IllegalAccessException e) {
			Trace("mergeSqlNetOra12c-IllegalAccessException : " + e);
			displayErrorResult("RHPHELP_mergeSqlNetOra12c-02", 2);
			return 1;
		} catch (IllegalArgumentException e) {
			Trace("mergeSqlNetOra12c-IllegalArgumentException : " + e);
			displayErrorResult("RHPHELP_mergeSqlNetOra12c-03", 2);
			return 1;
		} catch (InvocationTargetException e) {
			Throwable tCause = e.getCause();
			Trace("mergeSqlNetOra12c-InvocationTargetException : " + tCause);
			// PRCF-1003 is not treated as an error
			if (!tCause.getMessage().contains("PRCF-1003")) {
				displayErrorResult(tCause.getMessage(), 3);
				return 1;
			}
		} catch (NoSuchMethodException e) {
			Trace("mergeSqlNetOra12c-NoSuchMethodException : " + e);
			displayErrorResult("RHPHELP_mergeSqlNetOra12c-04", 2);
			return 1;
		} catch (NullPointerException e) {
			Trace("mergeSqlNetOra12c-NullPointerException : " + e);
			displayErrorResult("RHPHELP_mergeSqlNetOra12c-05", 2);
			return 1;
		} catch (ExceptionInInitializerError e) {
			Trace("mergeSqlNetOra12c-ExceptionInInitializerError : " + e);
			displayErrorResult("RHPHELP_mergeSqlNetOra12c-06", 2);
			return 1;
		}
		Trace("Completed merging sqlnet.ora files");
		return 0;
	}

	public int mergeTNSNames(String args[]) {

		String srcHome = args[1];
		String tgtHome = args[2];
		Trace("Merging tnsnames.ora files ...");
		Class nodeAppsFactoryCls = null, nodeAppsClass = null;
		try {
			nodeAppsClass = Class
					.forName("oracle.cluster.nodeapps.InvalidFileException");
			nodeAppsFactoryCls = Class
					.forName("oracle.cluster.nodeapps.NodeAppsFactory");
			Method getInstance = nodeAppsFactoryCls
					.getDeclaredMethod("getInstance");
			Object naf = getInstance.invoke(null);
			Trace("retrieved NodeAppsFactory instance");
			
			Method mergeTnsNames = nodeAppsFactoryCls.getDeclaredMethod(
					"mergeTnsNames", new Class[] { String.class, String.class});
			String srcDirPath = srcHome + TNSNAMES_FILE_DIR;
			File srcDir = new File(srcDirPath);
			Trace("source network/admin dir : " + srcDirPath);
			String tgtDirPath = tgtHome + TNSNAMES_FILE_DIR;
			Trace("destination network/admin dir : " + tgtDirPath);
			Trace("retrieving files in source network/admin dir " + srcDirPath);
			List<File> srcFiles = this.getFiles(srcDirPath);
			Trace("retrieved files in source network/admin dir " + srcDirPath);
			for (File f : srcFiles) {
				String fPath = f.getPath();
				Trace("processing file : " + fPath);
				if (f.getParentFile().equals(srcDir)
						&& f.getName().startsWith("tnsnames")) {
					Trace("source tnsnames file : " + fPath);
					File tgtFile = new File(tgtDirPath,f.getName());
					String tgtFilePath = tgtFile.getPath();
					Trace("destination tnsnames file : " + tgtFilePath);
					mergeTnsNames.invoke(naf, fPath, tgtFilePath);
					
				}
			}
		} catch (ClassNotFoundException e) {
			Trace("mergeTNS12c-ClassNotFoundException  : " + e);
			displayErrorResult("RHPHELP_mergeTNS12c-01", 2);
			return 1;
		} catch (IllegalAccessException e) {
			Trace("mergeTNS12c-IllegalAccessException : " + e);
			displayErrorResult("RHPHELP_mergeTNS12c-02", 2);
			return 1;
		} catch (IllegalArgumentException e) {
			Trace("mergeTNS12c-IllegalArgumentException : " + e);
			displayErrorResult("RHPHELP_mergeTNS12c-03", 2);
			return 1;
		} catch (InvocationTargetException e) {
			Throwable tCause = e.getCause();
			Trace("mergeTNS12c-InvocationTargetException : " + tCause);
			// PRCF-1003 is not treated as an error
			if (!tCause.getMessage().contains("PRCF-1003")) {
				displayErrorResult(tCause.getMessage(), 3);
				return 1;
			}
		} catch (NoSuchMethodException e) {
			Trace("mergeTNS12c-NoSuchMethodException : " + e);
			displayErrorResult("RHPHELP_mergeTNS12c-04", 2);
			return 1;
		} catch (NullPointerException e) {
			Trace("mergeTNS12c-NullPointerException : " + e);
			displayErrorResult("RHPHELP_mergeTNS12c-05", 2);
			return 1;
		} catch (ExceptionInInitializerError e) {
			Trace("mergeTNS12c-ExceptionInInitializerError : " + e);
			displayErrorResult("RHPHELP_mergeTNS12c-06", 2);
			return 1;
		}
		Trace("Completed merging TNS names");
		return 0;

	}

	public int getHistoricalClusterNodes(String args[]){
		Class clusterwareInfoCls = null;
		Trace("Running getHistoricalClusterNodes ...");
		try{
			clusterwareInfoCls = Class.forName("oracle.cluster.deployment.ClusterwareInfo");
			Object cinfo = clusterwareInfoCls.newInstance();
			Trace("Created ClusterwareInfo object");
			String crsHome = args[1];
			Trace("CRS home is " + crsHome);
			Method getHNNames = clusterwareInfoCls.getDeclaredMethod("getHistoricalClusterNodes", new Class[]{String.class});
			Trace("Got getHistoricalClusterNodes method");
			List<String> listHN = (List<String>)getHNNames.invoke(cinfo, crsHome);
			String listHNStr = this.list2String(listHN, ",");
			Trace("Node list string is " + listHNStr);
			displaySuccessResult(listHNStr, 0);
		}catch(ClassNotFoundException e){
			Trace("ClassNotFoundException : " + e);
			displayErrorResult("RHPHELP_getHistoricalClusterNodes-01", 2);
			return 1;
		}catch(NoSuchMethodException e){
			Trace("NoSuchMethodException : " + e);
			displayErrorResult("RHPHELP_getHistoricalClusterNodes-02", 2);
			return 1;
		}catch(IllegalAccessException e){
			Trace("IllegalAccessException : " + e);
			displayErrorResult("RHPHELP_getHistoricalClusterNodes-03", 2);
			return 1;
		}catch(InstantiationException e){
			Trace("InstantiationException : " + e);
			displayErrorResult("RHPHELP_getHistoricalClusterNodes-04", 2);
			return 1;
		}catch(InvocationTargetException e){
			Trace("InvocationTargetException : " + e.getCause());
			displayErrorResult(e.getCause().getMessage(), 3);
			return 1;
		}
		
		return 0;
	}
	
	public int stopCluster(String args[]) {
		String crsHome = args[1];
		Trace("Stopping CRS stack ...");
		String cmdArgs[] = { crsHome + "/bin/crsctl", "stop", "crs" };
		StringBuilder cmd = new StringBuilder();
		for (String cmdSep : cmdArgs)
			cmd.append(cmdSep + " ");
		Trace("Stopping CRS stack command: " + cmd);
		try {
			int retVal = -1;
			int exitVal = -1;
			String cmdError[] = null;
			String cmdOutput[] = null;

			Class runtimeExecClass = Class
					.forName("oracle.ops.mgmt.nativesystem.RuntimeExec");
			Object ro[] = new Object[3];
			ro[0] = cmdArgs;
			ro[1] = null; // envp
			ro[2] = null; // dir
			
			Constructor runtimeExecCon = runtimeExecClass
					.getConstructor(new Class[] { String[].class, String[].class,
							String[].class });
			
			
			Object rtExec = runtimeExecCon.newInstance(ro);
			Class argTypeNone[] = {};
			Object argumentNone[] = null;

			Trace("Got the RuntimeExec object");
			
			Method runCommand = runtimeExecClass.getDeclaredMethod(
					"runCommand", argTypeNone);

			retVal = ((Integer) runCommand.invoke(rtExec, argumentNone))
					.intValue();
			Trace("After invoking runCommand");

			Method getOutput = runtimeExecClass.getDeclaredMethod("getOutput",
					argTypeNone);
			cmdOutput = (String[]) getOutput.invoke(rtExec, argumentNone);
			Trace("After invoking getOutput");

			Method getError = runtimeExecClass.getDeclaredMethod("getError",
					argTypeNone);
			cmdError = (String[]) getError.invoke(rtExec, argumentNone);
			Trace("After invoking getError");

			Method getExitValue = runtimeExecClass.getDeclaredMethod(
					"getExitValue", argTypeNone);

			exitVal = ((Integer) getExitValue.invoke(rtExec, argumentNone))
					.intValue();
			Trace("After invoking getExitValue");
			Trace("retval = " + retVal);
			Trace("exitval = " + exitVal);

			if (cmdError != null) {
				Trace("cmdError length = " + cmdError.length);
			}

			StringBuilder error = new StringBuilder();
			if (cmdError != null && cmdError.length != 0) {
				for (int i = 0; i < cmdError.length; i++) {
					error.append(cmdError[i] + LSEP);
				}
				String errorMsg = error.toString();
				Trace("crsctl stop crs command error:" + errorMsg);
				if (errorMsg.length() > 0) {
					displayErrorResult(errorMsg, 3);
					return 0;
				}
			}

			if (cmdOutput != null && cmdOutput.length > 0) {
				StringBuilder output = new StringBuilder();
				Trace("crsctl stop crs output:");
				for (int i = 0; i < cmdOutput.length; i++) {
					Trace(cmdOutput[i]);
					output.append(cmdOutput[i] + LSEP);
				}
				String outputMsg = output.toString();
				if (outputMsg.length() > 0) {
					if (exitVal == 0) {
						displaySuccessResult(outputMsg, 0);
					} else {
						displayErrorResult(outputMsg, 3);
					}
					return 0;
				}
			}

		} catch (ClassNotFoundException e) {
			Trace(e.getMessage());
			displayErrorResult("RHPHELP_stopCluster-01", 2);
			return 0;
		} catch (NoSuchMethodException e) {
			Trace(e.getMessage());
			displayErrorResult("RHPHELP_stopCluster-02", 2);
			return 0;
		} catch (IllegalAccessException e) {
			Trace(e.getMessage());
			displayErrorResult("RHPHELP_stopCluster-03", 2);
			return 0;
		} catch (InvocationTargetException e) {
			Trace(e.getCause().getMessage());
			displayErrorResult(e.getCause().getMessage(), 3);
			return 0;
		} catch (InstantiationException e) {
			Trace(e.getMessage());
			displayErrorResult("RHPHELP_stopCluster-04", 2);
			return 0;
		}
		Trace("Exit stop cluster method");
		return 0;
	}

	public int stopListener(String args[]) {
		String home = args[1];
		String nodes[] = args[2].split(",");
		Trace("Stopping listener ...");
		Class NotExistsExceptionCls = null, AlreadyStoppedExceptionCls = null;
		try {
			NotExistsExceptionCls = Class
					.forName("oracle.cluster.util.NotExistsException");
			AlreadyStoppedExceptionCls = Class
					.forName("oracle.cluster.util.AlreadyStoppedException");
			Class nodeAppsFactoryCls = Class
					.forName("oracle.cluster.nodeapps.NodeAppsFactory");
			Method getInstance = nodeAppsFactoryCls
					.getDeclaredMethod("getInstance");
			Object naf = getInstance.invoke(null);
			Trace("Created NodeAppsFactory object");
			Method getListeners = nodeAppsFactoryCls
					.getDeclaredMethod("getListeners");
			List<Object> listeners = (List<Object>) getListeners.invoke(naf);

			List<Object> nodeNames = getNodes(Arrays.asList(nodes));

			Class listenerClass = Class
					.forName("oracle.cluster.nodeapps.Listener");
			Method getGiHomeMeth = listenerClass
					.getDeclaredMethod("getOracleHome");
			Method stopMeth = listenerClass.getDeclaredMethod("stop",
					new Class[] { List.class, boolean.class });

			for (Object ls : listeners) {
				String lslnrHome = (String) getGiHomeMeth.invoke(ls);
				if (home.equals(lslnrHome)) {
					Trace("Stopping listener running from " + home);
					stopMeth.invoke(ls, nodeNames, true);
				}
			}
		} catch (ClassNotFoundException e) {
			Trace("stopLsnr112-ClassNotFoundException  : " + e);
			displayErrorResult("RHPHELP_stopLsnr112-01", 2);
			return 1;
		} catch (IllegalAccessException e) {
			Trace("stopLsnr112-IllegalAccessException : " + e);
			displayErrorResult("RHPHELP_stopLsnr112-02", 2);
			return 1;
		} catch (IllegalArgumentException e) {
			Trace("stopLsnr112-IllegalArgumentException : " + e);
			displayErrorResult("RHPHELP_stopLsnr112-03", 2);
			return 1;
		} catch (InvocationTargetException e) {
			Throwable tCause = e.getCause();
			Trace("stopLsnr112-InvocationTargetException : " + tCause);
			// a listener that does not exist or is already stopped is not an error
			if (!tCause.getClass().equals(NotExistsExceptionCls)
					&& !tCause.getClass().equals(AlreadyStoppedExceptionCls)) {
				displayErrorResult(tCause.getMessage(), 3);
				return 1;
			}
		} catch (NoSuchMethodException e) {
			Trace("stopLsnr112-NoSuchMethodException : " + e);
			displayErrorResult("RHPHELP_stopLsnr112-04", 2);
			return 1;
		} catch (NullPointerException e) {
			Trace("stopLsnr112-NullPointerException : " + e);
			displayErrorResult("RHPHELP_stopLsnr112-05", 2);
			return 1;
		} catch (ExceptionInInitializerError e) {
			Trace("stopLsnr112-ExceptionInInitializerError : " + e);
			displayErrorResult("RHPHELP_stopLsnr112-06", 2);
			return 1;
		}
		Trace("stopped listener");
		return 0;
	}

}
