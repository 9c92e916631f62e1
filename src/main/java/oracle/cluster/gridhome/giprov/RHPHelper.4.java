package oracle.cluster.gridhome.giprov;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RHPHelper {

    /**
     * moves databases to the destination home, restarting them in a rolling or non-rolling fashion.
     *
     * @param args
     * @return 0 on success. 1 on failure.
     */
    @SuppressWarnings("unchecked")
    public int moveDatabase(String[] args) {
        try {
            String[] dbNames = args[1].split(",");
            String destHome = args[2];
            boolean isModifyHome = !"NOT_SPECIFIED".equals(destHome);

            String plsnrHostPort = args[3];

            boolean isNonrolling = "NOT_SPECIFIED".equals(args[4]); // non-rolling

            String nodeName = null;
            Object /*Node*/ node = null;
            if (!isNonrolling) {
                nodeName = args[4];
                node = getNodes(Arrays.asList(nodeName)).get(0);
            }

            String stopOption = "NOT_SPECIFIED".equals(args[5]) ? null : args[5];

            Boolean isDisconnect = null;
            Boolean isNoreplay = null;

            if (args.length > 6 && !"NOT_SPECIFIED".equals(args[6])) {
                isDisconnect = Boolean.valueOf(args[6]);
            }

            if (args.length > 7 && !"NOT_SPECIFIED".equals(args[7])) {
                isNoreplay = Boolean.valueOf(args[7]);
            }

            Class<?> nodeCls = Class.forName("oracle.cluster.server.Node");
            Class<?> versionCls = Class.forName("oracle.ops.mgmt.cluster.Version");
            /*DatabaseFactory*/ Class<?> databaseFac = Class.forName("oracle.cluster.database.DatabaseFactory");
            Method getInstance = databaseFac.getDeclaredMethod("getInstance");
            Method getDatabase = databaseFac.getDeclaredMethod("getDatabase", String.class, versionCls);
            Method getDatabaseVersion = databaseFac.getDeclaredMethod("getDatabaseVersion", String.class);

            Class<?> databaseCls = Class.forName("oracle.cluster.database.Database");
            Method setOracleHome = databaseCls.getDeclaredMethod("setOracleHome", String.class);
            Method getOracleHome = databaseCls.getDeclaredMethod("getOracleHome");
            Method getSPFile = databaseCls.getDeclaredMethod("getSPFile");
            Method setSPFile = databaseCls.getDeclaredMethod("setSPFile", String.class);
            Method databaseType = databaseCls.getDeclaredMethod("databaseType");
            Method getServices = databaseCls.getMethod("services");
            Method isRunning = databaseCls.getMethod("isRunning");
            Method isRunningOnNode = databaseCls.getMethod("isRunning", nodeCls);

            Class<?> databaseTypeCls = Class.forName("oracle.cluster.database.DatabaseType");
            Method getEnumMember = databaseTypeCls.getDeclaredMethod("getEnumMember", String.class);

            Object /*DatabaseFactory*/ df = getInstance.invoke(null);
            this.Trace("Created DatabaseFactory object");

            Object /*Version*/ dbVer = getDatabaseVersion.invoke(df, dbNames[0]); // all versions should be
                                                                      // the same
            this.Trace("databases are of version " + dbVer.toString());

            Method getMajorVersion = versionCls.getDeclaredMethod("getMajorVersion");
            int majorVer = Integer.parseInt((String)getMajorVersion.invoke(dbVer));

            Map<String, Object/*Database*/> nonrollingDBs = new HashMap<String, Object>();
            Map<String, Object/*Database*/> rollingDBs = new HashMap<String, Object>();

            // collect all the databases
            for(String dbName : dbNames) {
                this.Trace(String.format("retrieving database %s ...", dbName));
                Object /*Database*/ db = getDatabase.invoke(df, dbName, dbVer);
                this.Trace(String.format("retrieved database %s", dbName));

                Object /*DatabaseType*/ dbType = databaseType.invoke(db);
                boolean isHomeAlreadyModified = true;
                if (isModifyHome) {
                    String currOH = (String)getOracleHome.invoke(db);
                    this.Trace(String.format("current ORACLE_HOME of database %s : %s", dbName, currOH));

                    if (!destHome.equals(currOH)) {
                        this.Trace(String.format("Modifying ORACLE_HOME attr of database %s ...", dbName));

                        setOracleHome.invoke(db, destHome);
                        isHomeAlreadyModified = false;

                        this.Trace(String.format("Modified ORACLE_HOME attr of database %s", dbName));

                        if (majorVer == 12 && getEnumMember.invoke(null, "SINGLE").equals(dbType)) {
                            // for 12c SIDBs, move an SPFILE kept in the old home's dbs directory to the new home

                            String currSPFile = null;
                            try {
                                currSPFile = (String)getSPFile.invoke(db);
                            }
                            catch (InvocationTargetException spexp) {
                                this.Trace(String.format("failed to get SPFILE of SIDB %s : %s", dbName, spexp.getCause()));
                            }

                            if (currSPFile != null) {
                                this.Trace(String.format("SPFILE of SIDB %s is currently %s ...", dbName, currSPFile));

                                if (currSPFile.endsWith("dbs" + File.separator + "spfile" + dbName + ".ora")) {
                                    String spFile = destHome + File.separator + "dbs" + File.separator + "spfile" + dbName + ".ora";

                                    this.Trace(String.format("Modifying SPFILE attr of SIDB %s to %s ...", dbName, spFile));

                                    setSPFile.invoke(db, spFile);

                                    this.Trace(String.format("Modified SPFILE attr of SIDB %s", dbName));
                                }
                            }
                        }
                    }
                }

                // a database can be either offline or can have instances running from old home
                Boolean isOnline = (Boolean)isRunning.invoke(db);
                if (!isOnline) {
                    this.Trace(String.format("Database %s is offline and will be started in non-rolling fashion", dbName));
                    nonrollingDBs.put(dbName, db);
                }
                else if (!isHomeAlreadyModified || hasInstancesRunningFromOldHome(dbName)) {
                    if (!isNonrolling) {
                        isOnline = (Boolean)isRunningOnNode.invoke(db, node);
                        if (!isOnline) {
                            this.Trace(String.format("Database %s is not running on node %s", dbName, nodeName));
                            continue;
                        }
                    }
                    boolean isRAC = getEnumMember.invoke(null, "RAC").equals(dbType);
                    if (isRAC && !isNonrolling) {
                        this.Trace(String.format("Database %s will be restarted on node %s", dbName, args[4]));
                        rollingDBs.put(dbName, db);
                    }
                    else {
                        this.Trace(String.format("Database %s will be restarted in a non-rolling fashion", dbName));
                        nonrollingDBs.put(dbName, db);
                    }
                }
                else {
                    this.Trace(String.format("database %s does not have instances running from old home", dbName));
                }
            }

            Object /*ProgressListener*/ plsnrClient = null;
            Method write = null;
            if ((majorVer == 12) && !"NOT_SPECIFIED".equals(plsnrHostPort)) {
                // use the progress listener only for 12c
                Class<?> progressListenerCls = Class.forName("oracle.cluster.common.ProgressListener");
                write = progressListenerCls.getDeclaredMethod("write", String.class, boolean.class);

                this.Trace("creating instance of ProgressListener to be used as a client ...");
                String[] plsnrDetails = plsnrHostPort.split(":");
                String plsnrHost = plsnrDetails[0];
                int plsnrPort = Integer.parseInt(plsnrDetails[1]);

                Class<?> commonFactoryCls = Class.forName("oracle.cluster.common.CommonFactory");
                getInstance = commonFactoryCls.getDeclaredMethod("getInstance");

                Object /*CommonFactory*/ cf = getInstance.invoke(null);
                this.Trace("Created CommonFactory object");

                Method getProgressListenerClient = commonFactoryCls.getDeclaredMethod(
                                "getProgressListenerClient", String.class, Integer.TYPE);

                plsnrClient = getProgressListenerClient.invoke(cf, plsnrHost, plsnrPort);

                this.Trace("Created ProgressListener client object");
            }

            Class<?> alreadyStoppedExceptionCls = Class.forName("oracle.cluster.util.AlreadyStoppedException");
            Class<?> alreadyRunningExceptionCls = Class.forName("oracle.cluster.util.AlreadyRunningException");

            // stop/start databases restarted in non-rolling fashion
            if (!nonrollingDBs.isEmpty()) {
                List<String> dbNamesList = new ArrayList<String>(nonrollingDBs.keySet());
                List<Object/*Database*/> dbs = new ArrayList<Object>(nonrollingDBs.values());

                this.Trace(String.format("restarting dbs %s in a non-rolling fashion ...", dbNamesList.toString()));

                if (plsnrClient != null) {
                    write.invoke(plsnrClient, String.format("stopping databases \"%s\" ...", list2String(dbNamesList, ",")), true);
                }

                if (isDisconnect != null) {
                    this.Trace("stopping services using a filter ...");

                    Boolean b = isDisconnect;
                    Boolean b1 = (majorVer < 12) ? null : isNoreplay;
                    try {
                        stopServices(dbNamesList, b, b1, null);
                        this.Trace("stopped services using a filter");
                    }
                    catch (InvocationTargetException ite) {
                        this.Trace("ignoring 'stop service' failure : " + ite.getCause());
                    }
                }

                try {
                    this.Trace("stopping databases using a filter ...");
                    stopDatabases(dbNamesList, stopOption, null);
                    this.Trace("stopped databases using a filter");
                }
                catch (InvocationTargetException ite) {
                    Throwable cause = ite.getCause();
                    this.Trace("non-rolling 'stop database' failed with : " + cause.getMessage());

                    if (!cause.getClass().equals(alreadyStoppedExceptionCls)) {
                        displayErrorResult(cause.getMessage(), 3);
                        return 1;
                    }
                }

                if (plsnrClient != null) {
                    write.invoke(plsnrClient, String.format("starting databases \"%s\" ...", list2String(dbNamesList, ",")), true);
                }

                try {
                    this.Trace("starting databases using a filter ...");
                    startDatabases(dbNamesList, null/*node*/);
                    this.Trace("started databases using a filter");
                }
                catch (InvocationTargetException ite) {
                    Throwable cause = ite.getCause();
                    this.Trace("non-rolling 'start database' failed with : " + cause.getMessage());

                    if (!cause.getClass().equals(alreadyRunningExceptionCls) &&
                        !cause.getMessage().contains("CRS-5702") ) {
                        displayErrorResult(cause.getMessage(), 3);
                        return 1;
                    }
                }

                // attempt to start all their services using the filter
                try {
                    this.Trace(String.format("starting services using a filter ..."));
                    startServices(dbNamesList);
                    this.Trace(String.format("started services using a filter"));
                }
                catch (InvocationTargetException ite) {
                    this.Trace("ignoring 'start service' failure : " + ite.getCause().getMessage());
                }
            }

            // stop/start databases restarted in rolling fashion
            if (!rollingDBs.isEmpty()) {
                List<String> dbNamesList = new ArrayList<String>(rollingDBs.keySet());
                List<Object/*Database*/> dbs = new ArrayList<Object>(rollingDBs.values());

                this.Trace(String.format("restarting dbs %s on node %s ...", dbNamesList.toString(), nodeName));

                // get all services for all dbs running on this node
                List<Object/*CardinalService*/> svcs = new ArrayList<Object>();
                for(Object /*Database*/ db : dbs) {
                    this.Trace("retrieving services ...");
                    svcs.addAll((List<Object>)getServices.invoke(db));
                    this.Trace("retrieved services ...");
                }

                if (plsnrClient != null) {
                    write.invoke(plsnrClient, String.format("stopping instances of databases \"%s\" on node %s ...",
                        list2String(dbNamesList, ","), nodeName), true);
                }

                this.Trace(String.format("relocating services from node %s ...", nodeName));

                Class<?> relocateOptCls = Class.forName("oracle.cluster.database.ServiceArgs$RelocateOption");
                getEnumMember = relocateOptCls.getDeclaredMethod("getEnumMember", String.class);

                Object relocateOptsArr = Array.newInstance(relocateOptCls, 0/*default*/);
                if (isDisconnect != null && isDisconnect) {
                    relocateOptsArr = Array.newInstance(relocateOptCls, 1);
                    Array.set(relocateOptsArr, 0, getEnumMember.invoke(null, "disconnect"));
                }

                // relocate all svcs that need to be relocated
                Class<?> cardinalSvcCls = Class.forName("oracle.cluster.database.CardinalService");
                Method isEnabled = cardinalSvcCls.getMethod("isEnabled");
                Method getName = cardinalSvcCls.getMethod("getName");
                Method relocate = cardinalSvcCls.getDeclaredMethod("relocate", nodeCls, nodeCls, relocateOptsArr.getClass());

                // list of svcs that cannot be relocated and have to be stopped
                List<Object/*CardinalService*/> svcs2Start = new ArrayList<Object>();

                for(Object /*CardinalService*/ svc : svcs) {
                    String svcName = (String)getName.invoke(svc);

                    this.Trace(String.format("checking if service %s is globally disabled ...", svcName));
                    Boolean isDisabled = !((Boolean)isEnabled.invoke(svc)).booleanValue();
                    if (isDisabled) {
                        this.Trace(String.format("service %s is globally disabled", svcName));
                        continue;
                    }

                    // get svc info
                    this.Trace(String.format("retrieving info about service %s ...", svcName));

                    List<List<String>> info = getServiceInfo(svc);

                    this.Trace(String.format("retrieved info about service %s", svcName));

                    List<String> allNodes = info.get(0);
                    List<String> onlineNodes = info.get(1);
                    List<String> disabledNodes = info.get(2);

                    if (!onlineNodes.contains(nodeName)) {
                        this.Trace(String.format("service %s is not running on node %s", svcName, nodeName));
                        continue;
                    }

                    this.Trace(String.format("service %s is running on node %s", svcName, nodeName));

                    List<String> potentialTgts = new ArrayList<String>(allNodes);
                    potentialTgts.remove(nodeName);
                    potentialTgts.removeAll(onlineNodes);
                    potentialTgts.removeAll(disabledNodes);
                    if (potentialTgts.isEmpty()) {
                        this.Trace(String.format("service %s cannot be relocated and will be stopped", svcName));
                        svcs2Start.add(svc);
                    }
                    else {
                        // relocate the svc
                        String tgt = potentialTgts.get(0);

                        this.Trace(String.format("relocating service %s to node %s ...", svcName, tgt));
                        Object /*Node*/ tgtNode = getNodes(Arrays.asList(tgt)).get(0);
                        relocate.invoke(svc, node, tgtNode, relocateOptsArr);
                        this.Trace(String.format("relocated service %s to node %s", svcName, tgt));
                    }
                }

                // stop services for dbs that have been restarted in rolling fashion on this node
                this.Trace(String.format("stopping services on node %s using a filter ...", nodeName));

                Boolean b = isDisconnect;
                Boolean b1 = (majorVer < 12) ? null : isNoreplay;
                try {
                    stopServices(dbNamesList, b, b1, nodeName);
                    this.Trace(String.format("stopped services on node %s using a filter", nodeName));
                }
                catch (InvocationTargetException ite) {
                    this.Trace("ignoring 'stop service' failure : " + ite.getCause().getMessage());
                }

                try {
                    this.Trace(String.format("stopping databases on node %s using a filter ...", nodeName));
                    stopDatabases(dbNamesList, stopOption, nodeName);
                    this.Trace(String.format("stopped databases on node %s using a filter", nodeName));
                }
                catch (InvocationTargetException ite) {
                    Throwable cause = ite.getCause();
                    this.Trace(String.format("'stop databases' on node %s failed with : %s", nodeName, cause.getMessage()));

                    if (!cause.getClass().equals(alreadyStoppedExceptionCls)) {
                        displayErrorResult(cause.getMessage(), 3);
                        return 1;
                    }
                }

                if (plsnrClient != null) {
                    write.invoke(plsnrClient, String.format("starting instances of databases \"%s\" on node %s ...",
                        list2String(dbNamesList, ","), nodeName), true);
                }

                try {
                    this.Trace(String.format("starting databases on node %s using a filter ...", nodeName));
                    startDatabases(dbNamesList, nodeName);
                    this.Trace(String.format("started databases on node %s using a filter", nodeName));
                }
                catch (InvocationTargetException ite) {
                    Throwable cause = ite.getCause();
                    this.Trace(String.format("'start databases' on node %s failed with : %s", nodeName, cause.getMessage()));

                    if (!cause.getClass().equals(alreadyRunningExceptionCls) &&
                        !cause.getMessage().contains("CRS-5702")) {
                        displayErrorResult(cause.getMessage(), 3);
                        return 1;
                    }
                }

                try {
                    if (!svcs2Start.isEmpty()) {
                        this.Trace(String.format("starting services on node %s using a filter ...", nodeName));
                        startServices(svcs2Start, nodeName);
                        this.Trace(String.format("started services on node %s using a filter", nodeName));
                    }
                }
                catch (InvocationTargetException ite) {
                    this.Trace("ignoring 'start service' failure : " + ite.getCause().getMessage());
                }
            }
        }
        catch(java.lang.ClassNotFoundException e) {
            this.Trace("moveDB-ClassNotFoundException  : " + e);
            displayErrorResult("RHPHELP_moveDB-01", 2);
            return(1);
        }
        catch(IllegalAccessException e) {
            this.Trace("moveDB-IllegalAccessException : " + e);
            displayErrorResult("RHPHELP_moveDB-02", 2);
            return(1);
        }
        catch(IllegalArgumentException e) {
            this.Trace("moveDB-IllegalArgumentException : " + e);
            displayErrorResult("RHPHELP_moveDB-03", 2);
            return(1);
        }
        catch(InvocationTargetException e) {
            this.Trace("moveDB-InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), 3);
            return(1);
        }
        catch(InstantiationException e) {
            this.Trace("moveDB-InstantiationException : " + e);
            displayErrorResult("RHPHELP_moveDB-04", 2);
            return(1);
        }
        catch(NoSuchMethodException e) {
            this.Trace("moveDB-NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_moveDB-05", 2);
            return(1);
        }
        catch(NullPointerException e) {
            this.Trace("moveDB-NullPointerException : " + e);
            displayErrorResult("RHPHELP_moveDB-06", 2);
            return(1);
        }
        catch(ExceptionInInitializerError e) {
            this.Trace("moveDB-ExceptionInInitializerError : " + e);
            displayErrorResult("RHPHELP_moveDB-07", 2);
            return(1);
        }
        this.Trace("Completed move database");
        return(0);
    } /* moveDatabase */

    /**
     * Checks whether the db has any instances running from old home.
     *
     * @param db
     * @return true only if instance(s) of db are running from the old home
     * @throws InvocationTargetException
     */
    @SuppressWarnings("unchecked")
    protected boolean hasInstancesRunningFromOldHome(String db) throws
       InvocationTargetException {
        this.Trace(String.format("checking if database %s has instances running from old home ...", db));

        Map<String, Map<String, String>> /*Map<LastServerName, Map<AttributeName, AttributeValue>>*/ result = new HashMap<String, Map<String, String>>();

        try {
            /*Filter*/ Class<?> filterCls = Class.forName("oracle.cluster.impl.crs.Filter");
            Class<?> comparatorCls = Class.forName("oracle.cluster.impl.crs.Filter$Comparator");
            /*Comparator*/ Object EQ = Enum.valueOf((Class<? extends Enum>)comparatorCls, "EQ");
            /*Comparator*/ Object CONTAINS = Enum.valueOf((Class<? extends Enum>)comparatorCls, "CONTAINS");

            Class<?> operatorCls = Class.forName("oracle.cluster.impl.crs.Filter$Operator");
            /*Operator*/ Object AND = Enum.valueOf((Class<? extends Enum>)operatorCls, "AND");
            /*Operator*/ Object OR = Enum.valueOf((Class<? extends Enum>)operatorCls, "OR");

            /*FilterFactoryImpl*/ Class<?> filterFactoryCls = Class.forName("oracle.cluster.impl.crs.FilterFactoryImpl");
            Method getSimpleFilter = filterFactoryCls.getDeclaredMethod("getSimpleFilter", comparatorCls, String.class, String.class);
            Method getExpressionFilter = filterFactoryCls.getDeclaredMethod("getExpressionFilter", operatorCls, filterCls, filterCls);

            Class<?> crsEntityTypeCls = Class.forName("oracle.cluster.impl.crs.CRSEntity$Type");
            /*CRSEntity.Type*/ Object RES_INSTANCE = Enum.valueOf((Class<? extends Enum>)crsEntityTypeCls, "ResourceInstance");

            Class<?> crsFactoryCls = Class.forName("oracle.cluster.impl.crs.CRSFactoryImpl");

            Method getInstance = crsFactoryCls.getDeclaredMethod("getInstance");
            Method searchEntities = crsFactoryCls.getDeclaredMethod("searchEntities", crsEntityTypeCls, boolean.class, filterCls, String[].class);

            Object /*CRSFactoryImpl*/ cf = getInstance.invoke(null);
            this.Trace("Created CRSFactory object");

            // set type filter
            Object /*Filter*/ typeFilter = getSimpleFilter.invoke(null, EQ, "TYPE", "ora.database.type");
            this.Trace(String.format("created type filter : %s", typeFilter.toString()));

            // set name filter
            Object /*Filter*/ nameFilter = getSimpleFilter.invoke(null, EQ, "NAME", "ora." + db.toLowerCase() + ".db");
            this.Trace(String.format("created name filter : %s", nameFilter.toString()));

            // ONLINE or INTERMEDIATE
            Object /*Filter*/ onlineFilter = getSimpleFilter.invoke(null, EQ, "STATE", "ONLINE");
            Object /*Filter*/ interFilter = getSimpleFilter.invoke(null, EQ, "STATE", "INTERMEDIATE");
            Object /*Filter*/ stateFilter = getExpressionFilter.invoke(null, OR, onlineFilter, interFilter);
            this.Trace(String.format("created state filter : %s", stateFilter.toString()));

            // STATE_DETAILS
            Object /*Filter*/ oldHomeFilter = getSimpleFilter.invoke(null, CONTAINS, "STATE_DETAILS", "Running from Old Oracle Home");
            this.Trace(String.format("created old home filter : %s", oldHomeFilter.toString()));

            // build final filter
            Object /*Filter*/ filter = getExpressionFilter.invoke(null, AND, typeFilter, nameFilter);
            filter = getExpressionFilter.invoke(null, AND, filter, stateFilter);
            filter = getExpressionFilter.invoke(null, AND, filter, oldHomeFilter);
            this.Trace(String.format("created filter : %s", filter.toString()));

            String[] attrs = new String[] { "LAST_SERVER" };

            result = (Map<String, Map<String, String>>)searchEntities.invoke(cf, RES_INSTANCE, false, filter, attrs);
            this.Trace(String.format("instances running from old Oracle home are : %s", result.toString()));
        }
        catch(ClassNotFoundException e) {
            this.Trace(String.format("CNFE while checking if %s has instances running from old home : %s", db, e.getMessage()));
        }
        catch(IllegalAccessException e) {
            this.Trace(String.format("IAE while checking if %s has instances running from old home : %s", db, e.getMessage()));
        }
        catch(IllegalArgumentException e) {
            this.Trace(String.format("IAE2 while checking if %s has instances running from old home : %s", db, e.getMessage()));
        }
        catch(InvocationTargetException e) {
            this.Trace(String.format("ITE while checking if %s has instances running from old home : %s", db, e.getCause().getMessage()));
            throw e;
        }
        catch(NoSuchMethodException e) {
            this.Trace(String.format("NSME while checking if %s has instances running from old home : %s", db, e.getMessage()));
        }
        catch(NullPointerException e) {
            this.Trace(String.format("NPE while checking if %s has instances running from old home : %s", db, e.getMessage()));
        }

        return !result.isEmpty();
    }

    /**
     * Run a cvu check.
     *
     * @param verTask
     * @param resultList
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    protected void CVUTaskCheck(Object verTask,  List<String> resultList)
            throws NoSuchMethodException,
            IllegalAccessException,
            ClassNotFoundException {

        String failedNodesString = null;
        String successNodesString = null;
        Class[] argTypeNone = new Class[0];
        Object[] argumentNone = null;

        try {
            /*VerificationTask*/ Class<?> verificationTaskCls =
                Class.forName("oracle.cluster.verification.VerificationTask");
            /*VerificationResultSet*/ Class<?> verificationResultSetCls =
                Class.forName("oracle.cluster.verification.VerificationResultSet");
            /*VerificationResult*/ Class<?> verificationResultCls =
                Class.forName("oracle.cluster.verification.VerificationResult");
            /*VerificationError*/ Class<?> verificationErrorCls =
                Class.forName("oracle.cluster.verification.VerificationError");

            Method getElementNameMethod = verificationTaskCls.getDeclaredMethod(
                                "getElementName", argTypeNone);

            Method getDescriptionMethod = verificationTaskCls.getDeclaredMethod(
                "getDescription", argTypeNone);

            String taskName  = (String)getElementNameMethod.invoke(verTask, argumentNone);
            String taskDescr = (String)getDescriptionMethod.invoke(verTask, argumentNone);
            this.Trace("CVU task name is " + taskName);
            this.Trace("CVU task description is " + taskDescr);

            Object /*TaskResultSet*/ set = null;

            Method hasSubtaskMethod = verificationTaskCls.getDeclaredMethod("hasSubtasks", argTypeNone);
            Boolean subTasks = (Boolean)hasSubtaskMethod.invoke(verTask, argumentNone);
            if (!subTasks.booleanValue()) {
                // there are no sub task call verify
                Method verifyMethod = verificationTaskCls.getDeclaredMethod("verify", argTypeNone);
                set = verifyMethod.invoke(verTask, argumentNone);

                if (set != null) {
                    String errorMessage = getErrorMessage(set);
                    this.Trace("Got The error set :" + errorMessage);
                    if (errorMessage.length() > 0) {
                        resultList.add(errorMessage);
                    }
                } /* if (set != null) block */
            }
        }
        catch(InvocationTargetException ioe) {
            this.Trace("InvocationTargetException :"+ioe.getCause().getMessage());
        }
    } /* run CVU check */
}
