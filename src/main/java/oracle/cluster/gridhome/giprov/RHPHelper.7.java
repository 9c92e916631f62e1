package oracle.cluster.gridhome.giprov;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RHPHelper {

	protected void stopServices(Object db, Boolean isDisconnect,
			Boolean isNoreplay) throws InstantiationException,
			InvocationTargetException
	{
		try {
			Class databaseCls = Class.forName("oracle.cluster.database.Database");
			Method getVersion = databaseCls.getMethod("version");
			Object dbVer = getVersion.invoke(db);
			Class versionCls = Class.forName("oracle.ops.mgmt.cluster.Version");
			Method getMajorVersion = versionCls
							.getDeclaredMethod("getMajorVersion");
			int majorVer = Integer.parseInt((String) getMajorVersion
							.invoke(dbVer));
			Method services = databaseCls.getMethod("services");
			List<Object> svcs = (List) services.invoke(db);
			// check if it is 12.1 or 11.2
			if (majorVer >= 12)// 12.1
			{
				Trace("stopping services of a 12.1 database ...");
				Class serviceArgsCls = Class.forName("oracle.cluster.database.ServiceArgs");
				Object serviceArgsObj = serviceArgsCls.newInstance();
				Trace("Created ServiceArgs object");
				if (isDisconnect != null) {
					Method setDisconnectOpt = serviceArgsCls
									.getDeclaredMethod("setDisconnectOpt",
													boolean.class);
					setDisconnectOpt.invoke(serviceArgsObj, isDisconnect);
					Trace("Set disconnect option");
				}
				if (isNoreplay != null) {
					Method setNoreplay = serviceArgsCls.getDeclaredMethod(
									"setNoreplay", boolean.class);
					setNoreplay.invoke(serviceArgsObj, isNoreplay);
					Trace("Set noreplay option");
				}
				Method setGlobal = serviceArgsCls.getDeclaredMethod("setGlobal",
								boolean.class);
				setGlobal.invoke(serviceArgsObj, true);
				Trace("Set global option");
				Method stopServices = databaseCls.getDeclaredMethod(
								"stopServices", List.class, serviceArgsCls);
				stopServices.invoke(db, svcs, serviceArgsObj);
				Trace("stopped services");
			}
			// 11.2
			else {
				Trace("stopping services of an 11.2 database ...");
				Class svcCls = Class.forName("oracle.cluster.database.Service");
				Method getSvcName = svcCls.getMethod("getName");
				// empty StopOptions array
				Class stopOptionCls = Class.forName("oracle.cluster.database.StopOptions");
				Object stopOptsArr = Array.newInstance(stopOptionCls, 0);
				// stop(StopOptions[], boolean)
				Method stop = svcCls.getMethod("stop", stopOptsArr.getClass(),
								boolean.class);
				for (Object svc : svcs) {
					String resName = (String) getSvcName.invoke(svc);
					Trace("stopping service " + resName);
					stop.invoke(svc, stopOptsArr, !(isDisconnect == null || !isDisconnect));
				}
			}
		}
		catch(ClassNotFoundException e){
			Trace("ClassNotFoundException : "+e);
		}
		catch(NoSuchMethodException e){
			Trace("NoSuchMethodException : "+e);
		}
		catch(IllegalAccessException e){
			Trace("IllegalAccessException : "+e);
		}
		catch(IllegalArgumentException e){
			Trace("IllegalArgumentException : "+e);
		}
	}

	protected void stopServices(List<String> dbs, Boolean isDisconnect,
					Boolean isNoreplay, String node) throws InstantiationException,
					InvocationTargetException{
		try {
			Class filterCls = Class.forName("oracle.cluster.impl.crs.Filter");
			Class comparatorCls = Class.forName("oracle.cluster.impl.crs.Filter$Comparator");
			Enum EQ = Enum.valueOf(comparatorCls, "EQ");
			Enum STARTS_WITH = Enum.valueOf(comparatorCls, "STARTS_WITH");
			Class operatorCls = Class.forName("oracle.cluster.impl.crs.Filter$Operator");
			Enum AND = Enum.valueOf(operatorCls, "AND");
			Enum OR = Enum.valueOf(operatorCls, "OR");
			Class filterFactoryCls = Class.forName("oracle.cluster.impl.crs.FilterFactoryImpl");
			Method getSimpleFilter = filterFactoryCls.getDeclaredMethod(
							"getSimpleFilter", comparatorCls, String.class,
							String.class);
			Method getExpressionFilter = filterFactoryCls.getDeclaredMethod(
							"getExpressionFilter", operatorCls, filterCls, filterCls);
			Class resAttrCls = Class.forName("oracle.cluster.impl.crs.ResourceAttribute");
			Object resAttrArr = null;
			resAttrArr = Array.newInstance(resAttrCls, 1);
			Class crsFactoryCls = Class.forName("oracle.cluster.impl.crs.CRSFactoryImpl");
			Method getInstance = crsFactoryCls.getDeclaredMethod("getInstance");
			Method create = crsFactoryCls.getDeclaredMethod("create",
							String.class, String.class);
			Method stopResources = crsFactoryCls.getDeclaredMethod(
							"stopResources", filterCls, boolean.class, boolean.class,
							resAttrArr.getClass());
			Object cf = getInstance.invoke(null);
			Trace("Created CRSFactory object");
			resAttrArr = null;
			if (isDisconnect != null) {
				resAttrArr = Array.newInstance(resAttrCls, 1);
				if (isNoreplay != null) {
					resAttrArr = Array.newInstance(resAttrCls, 2);
					// resAttrArr[1] = noreplayAttr
					Array.set(
									resAttrArr,
									1,
									create.invoke(cf, "SESSION_NOREPLAY",
													isNoreplay.toString()));
					Trace("Set noreplay option");
				}
				// resAttrArr[0] = disconnectAttr
				Array.set(resAttrArr, 0, create.invoke(cf, "USR_ORA_DISCONNECT",
									isDisconnect.toString()));
				Trace("Set disconnect option");
			}
			Object typeFilter = getSimpleFilter.invoke(null, EQ,
							"TYPE", "ora.service.type");
			Trace(String.format("created type filter : %s", typeFilter
							.toString()));
			// match all service resources of the given databases
			Object nameFilter = null;
			for (String db : dbs) {
				Object dbFilter = getSimpleFilter.invoke(null, STARTS_WITH, "NAME",
									"ora." + db.toLowerCase() + ".");
				Trace(String.format("created filter : %s", dbFilter
								.toString()));
				nameFilter = (nameFilter == null) ? dbFilter
								: getExpressionFilter.invoke(
												null,
												OR,
												nameFilter,
												dbFilter);
			}
			Trace(String.format("created name filter : %s", nameFilter
							.toString()));
			Object onlineFilter = getSimpleFilter.invoke(null, EQ, "STATE",
							"ONLINE");
			Object interFilter = getSimpleFilter.invoke(null, EQ, "STATE",
							"INTERMEDIATE");
			Object stateFilter = getExpressionFilter.invoke(null, OR, onlineFilter,
							interFilter);
			Trace(String.format("created state filter : %s",
							stateFilter.toString()));
			Object stopFilter = getExpressionFilter.invoke(null, AND, typeFilter, nameFilter);
			stopFilter = getExpressionFilter.invoke(null, AND, stopFilter, stateFilter);
			// to specified on which node to stop
			if (node != null) {
				Object nodeFilter = getSimpleFilter.invoke(null, EQ,
								"LAST_SERVER", node);
				Trace(String.format("created node filter : %s",
								nodeFilter.toString()));
				stopFilter = getExpressionFilter.invoke(null, AND, stopFilter,
								nodeFilter);
			}
			Trace(String.format("created stop filter : %s", stopFilter
							.toString()));
			stopResources.invoke(cf, stopFilter, true, false, resAttrArr);
		}
		catch(ClassNotFoundException e) {
			Trace("ClassNotFoundException : "+e.getMessage());
		}
		catch(NoSuchMethodException e) {
			Trace("NoSuchMethodException : "+e.getMessage());
		}
		catch(IllegalAccessException e){
			Trace("IllegalAccessException : "+e.getMessage());
		}
		catch(IllegalArgumentException e){
			Trace("IllegalArgumentException : "+e.getMessage());
		}
	}
	
	/**
	 * stop database services
	 * @param args args[1]: comma separated list of the database names for which
	 * the services will be stopped. args[2]: node on which the services are to
	 * be stopped, or NOT_SPECIFIED. args[3]: disconnect sessions option, or
	 * NOT_SPECIFIED.
	 * @return A status0 in case the operation succeeds, otherwise displays an
	 *         error result and returns a non-zero status.
	 */
	public int stopServices(String[] args) {
		String[] dbnames = args[1].split(",");
		List<String> dbNames = new ArrayList<String>(Arrays.asList(dbnames));
		String node = ("NOT_SPECIFIED".equals(args[2])) ? null : args[2];
		Boolean isDisconnect = ("NOT_SPECIFIED".equals(args[3])) ? null : Boolean.valueOf(args[3]);
	
		Class alreadyStoppedExceptionCls = null;
		try {
			alreadyStoppedExceptionCls = Class.forName("oracle.cluster.util.AlreadyStoppedException");
			Trace("Stopping services ...");
			
			//stop services on the nodes where the services are online
			stopServices(dbNames, isDisconnect, null, node);
		}
		catch(ClassNotFoundException e) {
			Trace("stopServices-ClassNotFoundException  : " + e.getMessage() );
			displayErrorResult("RHPHELP_stopServices-01", 2);
			return 1;
			}
		catch(InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			Trace("stopServices-InvocationTargetException : " + cause.getMessage());

			if(!cause.getClass().equals(alreadyStoppedExceptionCls))
			{
				displayErrorResult(cause.getMessage(),3);
				return 1;
			}
		}
		catch(InstantiationException e) {
			Trace("stopServices-InstantiationException : " + e.getMessage());
			displayErrorResult("RHPHELP_stopServices-03", 2);
			return 1;
			} 
		Trace("stopped services");
		return 0;
	}
	/**
	 * start services given by their resource names.
	 * @param args args[1]: comma separated list of the service resource names
	 * 				to be started. args[2]: node on which the services are to be
	 * 				started, or NOT_SPECIFIED.
	 * @return A status0 in case the operation succeeds, otherwise displays an error result and returns a non-zero status.
	*/
	public int startServices(String[] args) {
		String[] resnames = args[1].split(",");
		List<String> resNames = new ArrayList<String>(Arrays.asList(resnames));
		String node = ("NOT_SPECIFIED".equals(args[2])) ? null : args[2];
		Class alreadyRunningExceptionCls = null;
		
		try {
			Class databaseFac = Class.forName("oracle.cluster.database.DatabaseFactory");
			Method getInstance = databaseFac.getDeclaredMethod("getInstance");
			Method getService = databaseFac.getDeclaredMethod("getService", String.class, String.class);
			alreadyRunningExceptionCls = Class.forName("oracle.cluster.util.AlreadyRunningException");
			
			//Database Factory object
			Object df = getInstance.invoke(null);
			Trace("Created DatabaseFactory object");
			
			//retrieve service objects from resource names
			Trace("retrieving service objects ...");
			List<Object> services = new ArrayList<Object>();
			for (String resName : resNames) {
				//resource name: ora.<dbname>.<svcname>...
				Trace(String.format(
								"retrieving service with resource name %s ...",
								resName));
				String[] vals = resName.split("\\.");
				Trace(String.format("db name : %s and service name : %s ...",
								vals[1], vals[2]));
				services.add(getService.invoke(df, vals[1], vals[2]));
			}
			
			Trace("Starting services ...");
			startServices(services, node);
			}
		
		catch(ClassNotFoundException e) {
			Trace("startServices-ClassNotFoundException  : " + e.getMessage() );
			displayErrorResult("RHPHELP_startServices-01", 2);
			return 1;
		}
		catch(IllegalArgumentException e) {
			Trace("startServices-IllegalArgumentException : " + e.getMessage() );
			displayErrorResult("RHPHELP_startServices-02", 2);
			return 1;
		} 
		catch(InvocationTargetException e) {
			Throwable cause = e.getCause();
			Trace("startServices-InvocationTargetException : " +cause.getMessage());
			if(!cause.getClass().equals(alreadyRunningExceptionCls) &&
					!cause.getMessage().contains("CRS-5702"))
			{
				displayErrorResult(cause.getMessage(),3);
				return 1;
			}
		}
		catch(InstantiationException e) {
			Trace("startServices-InstantiationException : " + e.getMessage());
			displayErrorResult("RHPHELP_startServices-03", 2);
			return 1;
		}
		catch(NullPointerException e) {
			Trace("startServices-NullPointerException : " + e.getMessage());
			displayErrorResult("RHPHELP_startServices-04", 2);
			return 1;
		}	
		catch(ExceptionInInitializerError e) {
			Trace("startServices-ExceptionInInitializerError : " + e.getMessage());
			displayErrorResult("RHPHELP_startServices-05", 2);
			return 1;
		}	
		catch(NoSuchMethodException e) {
			Trace("startServices-NoSuchMethodException : " + e.getMessage());
			displayErrorResult("RHPHELP_startServices-05", 2);
			return 1;
		}	
		catch(IllegalAccessException e) {
			Trace("startServices-IllegalAccessException : " + e.getMessage());
			displayErrorResult("RHPHELP_startServices-06", 2);
			return 1;
		}	
		Trace("started services");
		return 0;
	}

	protected void startServices(List<Object> svcs, String node) throws InstantiationException,
					InvocationTargetException {
		try {
			Class filterCls = Class.forName("oracle.cluster.impl.crs.Filter");
			Class comparatorCls = Class.forName("oracle.cluster.impl.crs.Filter$Comparator");
			Enum EQ = Enum.valueOf(comparatorCls, "EQ");
			Class operatorCls = Class.forName("oracle.cluster.impl.crs.Filter$Operator");
			Enum AND = Enum.valueOf(operatorCls, "AND");
			Enum OR = Enum.valueOf(operatorCls, "OR");
			Class filterFactoryCls = Class.forName("oracle.cluster.impl.crs.FilterFactoryImpl");
			Method getSimpleFilter = filterFactoryCls
							.getDeclaredMethod("getSimpleFilter", comparatorCls,
											String.class, String.class);
			Method getExpressionFilter = filterFactoryCls
							.getDeclaredMethod("getExpressionFilter", operatorCls,
											filterCls, filterCls);
			Class resAttrCls = Class.forName("oracle.cluster.impl.crs.ResourceAttribute");
			Object resAttrArr = null;
			resAttrArr = Array.newInstance(resAttrCls, 1);
			Class crsFactoryCls = Class.forName("oracle.cluster.impl.crs.CRSFactoryImpl");
			Method getInstance = crsFactoryCls.getDeclaredMethod("getInstance");
			Method startResources = crsFactoryCls.getDeclaredMethod(
							"startResources", filterCls, boolean.class, String.class,
							resAttrArr.getClass());
			Class serviceCls = Class.forName("oracle.cluster.database.Service");
			Method getName = serviceCls.getMethod("getName");
			Object cf = getInstance.invoke(null);
			Trace("Created CRSFactory object");
			Object typeFilter = getSimpleFilter.invoke(null, EQ,
							"TYPE", "ora.service.type");
			Trace(String.format("created type filter : %s", typeFilter
							.toString()));
			Object nameFilter = null;
			for (Object svc : svcs) {
				String svcName = (String) getName.invoke(svc);
				Trace(String.format("service res name : %s", svcName));
				Object svcFilter = getSimpleFilter.invoke(null, EQ,
								"NAME", svcName);
				Trace(String.format("created filter : %s", svcFilter
								.toString()));
				nameFilter = (nameFilter == null) ? svcFilter
								: getExpressionFilter.invoke(
												null,
												OR,
												nameFilter,
												svcFilter);
			}
			Trace(String.format("created name filter : %s", nameFilter
							.toString()));
			Object stateFilter = getSimpleFilter.invoke(null, EQ,
							"STATE", "OFFLINE");
			Trace(String.format("created state filter : %s", stateFilter
							.toString()));
			Object startFilter = getExpressionFilter.invoke(null, AND, typeFilter,
							nameFilter);
			startFilter = getExpressionFilter.invoke(null, AND, startFilter,
							stateFilter);
			Trace(String.format("created start filter : %s", startFilter
							.toString()));
			startResources.invoke(cf, startFilter, false, node, null);
		}
		catch(ClassNotFoundException e) {
			Trace("ClassNotFoundException : "+e.getMessage());
		}
		catch(NoSuchMethodException e) {
			Trace("NoSuchMethodException : "+e.getMessage());
		}
		catch(IllegalAccessException e){
			Trace("IllegalAccessException : "+e.getMessage());
		}
		catch(IllegalArgumentException e){
			Trace("IllegalArgumentException : "+e.getMessage());
		}
	}
	
	protected void startServices(List<String> dbs) throws InstantiationException,
					InvocationTargetException {
		try {
			Class filterCls = Class.forName("oracle.cluster.impl.crs.Filter");
			Class comparatorCls = Class.forName("oracle.cluster.impl.crs.Filter$Comparator");
			Enum EQ = Enum.valueOf(comparatorCls, "EQ");
			Enum STARTS_WITH = Enum.valueOf(comparatorCls, "STARTS_WITH");
			Class operatorCls = Class.forName("oracle.cluster.impl.crs.Filter$Operator");
			Enum AND = Enum.valueOf(operatorCls, "AND");
			Enum OR = Enum.valueOf(operatorCls, "OR");
			Class filterFactoryCls = Class.forName("oracle.cluster.impl.crs.FilterFactoryImpl");
			Method getSimpleFilter = filterFactoryCls
							.getDeclaredMethod("getSimpleFilter", comparatorCls,
											String.class, String.class);
			Method getExpressionFilter = filterFactoryCls
							.getDeclaredMethod("getExpressionFilter", operatorCls,
											filterCls, filterCls);
			Class resAttrCls = Class.forName("oracle.cluster.impl.crs.ResourceAttribute");
			Object resAttrArr = null;
			resAttrArr = Array.newInstance(resAttrCls, 1);
			Class crsFactoryCls = Class.forName("oracle.cluster.impl.crs.CRSFactoryImpl");
			Method getInstance = crsFactoryCls.getDeclaredMethod("getInstance");
			Method startResources = crsFactoryCls.getDeclaredMethod(
							"startResources", filterCls, boolean.class, String.class,
							resAttrArr.getClass());
			Object cf = getInstance.invoke(null);
			Trace("Created CRSFactory object");
			Object typeFilter = getSimpleFilter.invoke(null, EQ,
							"TYPE", "ora.service.type");
			Trace(String.format("created type filter : %s", typeFilter
							.toString()));
			// match all service resources of the given databases
			Object nameFilter = null;
			for (String db : dbs) {
				Object svcFilter = getSimpleFilter.invoke(null, STARTS_WITH, "NAME",
									"ora." + db.toLowerCase() + ".");
				Trace(String.format("created filter : %s", svcFilter
								.toString()));
				nameFilter = (nameFilter == null) ? svcFilter
								: getExpressionFilter.invoke(
												null,
												OR,
												nameFilter,
												svcFilter);
			}
			Trace(String.format("created name filter : %s", nameFilter
							.toString()));
			Object stateFilter = getSimpleFilter.invoke(null, EQ, "STATE",
							"OFFLINE");
			Trace(String.format("created state filter : %s",
							stateFilter.toString()));
			Object startFilter = getExpressionFilter.invoke(null, AND, typeFilter,
							nameFilter);
			startFilter = getExpressionFilter.invoke(null, AND, startFilter,
							stateFilter);
			Trace(String.format("created start filter : %s", startFilter
							.toString()));
			startResources.invoke(cf, startFilter,false, null, null);
		}
		catch(ClassNotFoundException e) {
			Trace("ClassNotFoundException : "+e.getMessage());
		}
		catch(NoSuchMethodException e) {
			Trace("NoSuchMethodException : "+e.getMessage());
		}
		catch(IllegalAccessException e){
			Trace("IllegalAccessException : "+e.getMessage());
		}
		catch(IllegalArgumentException e){
			Trace("IllegalArgumentException : "+e.getMessage());
		}
	}

	/**
	 * Stops the services of a cardinal (RAC or RAC One) database on the given node.
	 */
	protected void stopServices(Object db, Boolean isDisconnect,
					Boolean isNoreplay, Object node) throws InstantiationException,
					InvocationTargetException {
		try {
			//check if this is indeed a cardinal db
			if (!isCardinalDatabase(db)) {
				// not cardinal db
				Trace("specified database is not RAC or RAC One");
	            throw new InvocationTargetException(new Exception("RHPHELP_stopSvcs2-1")); 
				}
			//find node name where we need to stop
			Class crsNodeImplCls = Class.forName("oracle.cluster.server.Node");
			Method getName = crsNodeImplCls.getDeclaredMethod("getName");
			String nodeName = (String) getName.invoke(node);
			Trace("stopping services on node " + nodeName);
			List<Object> nodeList = new ArrayList<Object>(Arrays.asList(node));
			
			//get the version
			Class cardinalDBCls = Class.forName("oracle.cluster.database.CardinalDatabase");
			Method getVersion = cardinalDBCls.getMethod("version");
			Object dbVer = getVersion.invoke(db);
			Class versionCls = Class.forName("oracle.ops.mgmt.cluster.Version");
			Method getMajorVersion = versionCls
							.getDeclaredMethod("getMajorVersion");
			int majorVer = Integer.parseInt((String) getMajorVersion
							.invoke(dbVer));
			
			//check if it is 12.1 or 11.2
            // 12.1: stop the services on the node
            // 11.2: stop only the services running on the node
            Method services = cardinalDBCls.getMethod("services");
            List<Object> svcs = (List<Object>) services.invoke(db);
            
            if (majorVer >= 12) {
                Trace("stopping services of a 12.1 database ...");
                Class serviceArgsCls = Class.forName("oracle.cluster.database.ServiceArgs");
                Object serviceArgsObj = serviceArgsCls.newInstance();
                Trace("Created ServiceArgs object");
                if (isDisconnect != null) {
                    Method setDisconnectOpt = serviceArgsCls
                                    .getDeclaredMethod("setDisconnectOpt",
                                                    boolean.class);
                    setDisconnectOpt.invoke(serviceArgsObj, isDisconnect);
                    Trace("Set disconnect option");
                }
                if (isNoreplay != null) {
                    Method setNoreplay = serviceArgsCls.getDeclaredMethod(
                                    "setNoreplay", boolean.class);
                    setNoreplay.invoke(serviceArgsObj, isNoreplay);
                    Trace("Set noreplay option");
                }

                Method setGlobal = serviceArgsCls.getDeclaredMethod("setGlobal",
                                boolean.class);
                setGlobal.invoke(serviceArgsObj, true);
                Trace("Set global option");
                Method stopServices = cardinalDBCls.getMethod("stopServices", List.class, String.class, serviceArgsCls);
                stopServices.invoke(db,svcs, nodeName, serviceArgsObj);
                Trace("stopped services");
			}
			 // 11.2
			else {
				Trace("stopping services of an 11.2 database ...");

				Class stopOptionCls = Class.forName("oracle.cluster.database.StopOptions");
				Array.newInstance(stopOptionCls, 0);
				Class cardinalSvcCls = Class.forName("oracle.cluster.database.CardinalService");
				Method getSvcName = cardinalSvcCls.getMethod("getName");
				// stop(boolean, List)
				Method stop = cardinalSvcCls.getMethod("stop", boolean.class, List.class);

				for (Object svc : svcs) {
				
					List<List<String>> info = getServiceInfo(svc);
					List<String> onlineNodes = info.get(1);
					//check if the the service is running on the current node
					if (onlineNodes.contains(nodeName)) {
						String resName = (String) getSvcName.invoke(svc);
						Trace("stopping service " + resName);
						stop.invoke(svc, !(isDisconnect == null || isDisconnect == false), nodeList);
					}

				}
			}
		}
		catch(ClassNotFoundException e) {
			Trace("ClassNotFoundException : "+e);
			}
		catch(NoSuchMethodException e) {
			Trace("NoSuchMethodException : "+e);
		}
		catch(IllegalAccessException e){
			Trace("IllegalAccessException : "+e);
		}
		catch(IllegalArgumentException e){
			Trace("IllegalArgumentException : "+e);
		}
	}
	
}
