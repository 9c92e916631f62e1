package oracle.cluster.gridhome.giprov;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RHPHelper
{
    public int getRunningNodes(final String [] args)
    {
        try {
            String oraHome = args[1];
            Trace("Start of getRunningNodes method");

            final Class dbFactCls = Class.forName("oracle.cluster.database.DatabaseFactory");
            Trace("Got dbFactCls");
            final Method getInstanceMethod = dbFactCls.getDeclaredMethod("getInstance");
            Trace("Got getInstanceMethod");
            final Object dbFact = getInstanceMethod.invoke(null);
            Trace("Created dbFact");
            final Method dbInfoMethod = dbFactCls.getDeclaredMethod("getDatabaseInfos");
            Trace("Got dbInfoMethod..");
            final Map<String, LinkedList>  dbInfos = (Map<String, LinkedList>)dbInfoMethod.invoke(dbFact);
            Trace("Got dbInfos");
            final List<Object> dbs = new ArrayList<Object>();

            final Class versionCls = Class.forName("oracle.ops.mgmt.cluster.Version");
            final Method getDatabaseMethod = dbFactCls.getDeclaredMethod("getDatabase", String.class, versionCls);
            Trace("Got getDatabaseMethod..");

            for(String db : dbInfos.keySet()) {
                LinkedList details = (LinkedList)dbInfos.get(db);
                String dbHome = (String)details.getFirst();
                Object dbVer = details.getLast();

                if(dbHome.equals(oraHome)) {
                    dbs.add(getDatabaseMethod.invoke(dbFact, db, dbVer));
                }
            }

            final Class dbCls = Class.forName("oracle.cluster.database.Database");
            final Method crsResourceMethod = dbCls.getDeclaredMethod("crsResource");
            final Method getUserAssignedNameMethod = dbCls.getMethod("getUserAssignedName");
            final Class crsResourceCls = Class.forName("oracle.cluster.crs.CRSResource");
            final Method fetchRunningNodesMethod = crsResourceCls.getDeclaredMethod("fetchRunningNodes");
            final Class nodeCls = Class.forName("oracle.cluster.server.Node");
            final Method getNameMethod = nodeCls.getDeclaredMethod("getName");

            final List<String> result = new ArrayList<String>();
            for (Object db : dbs) {
                String dbName = (String)getUserAssignedNameMethod.invoke(db);
                Object crsRes = crsResourceMethod.invoke(db);
                final List<Object>  nodes = (List<Object>)fetchRunningNodesMethod.invoke(crsRes); // Get Running Nodes

                if (nodes != null && !nodes.isEmpty()) {
                    StringBuilder sb = new StringBuilder(dbName +":");
                    for(Object node : nodes) {
                        sb.append(getNameMethod.invoke(node) + ",");
                    }
                    String resultStr = sb.substring(0, sb.length() - 1);
                    Trace(resultStr);
                    result.add(resultStr);
                }
            }
            displaySuccessResult(result, 0);
            Trace("End of getRunningNodes");
        }
        catch(ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e);
            displayErrorResult("RHPHELP_getRunningNodes-01", 2);
            return 1;
        }
        catch(NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_getRunningNodes-02", 2);
            return 1;
        }
        catch(IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
            displayErrorResult("RHPHELP_getRunningNodes-03", 2);
            return 1;
        }
        catch(InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), 3);
            return 1;
        }

        return 0;
    }
    /***********************************************************
     *
     * Command to check if the specified path is shared
     *
     **********************************************************/


    public int isSharedPath(final String args[]) {
        try {
            Trace("Starting isSharedPath ...");
            Boolean isShared = new Boolean(false);
            String nodes = null;
            String[] nodeList = null;

            String dirPath= null;
            if( !(args[1].equals("null") || args[1].equals("NOT_SPECIFIED")) ) {
                nodes = args[1];
                Trace("Node list is " + nodes);
            }
            if( args[2].equals("null") || args[2].equals("NOT_SPECIFIED") )
            {
                displayErrorResult("RHPHELP_isSharedPath-01", 2);
                return 1;
            }
            dirPath = args[2];
            Trace("Dir path is " + dirPath);

            Class clusterClass = Class.forName("oracle.ops.mgmt.cluster.Cluster");
            Trace("Got Cluster class");

            if ( nodes == null )
            {
                Trace("Retrieving cluster nodes ...");
                Method getNodes = clusterClass.getDeclaredMethod("getNodes");
                nodeList = (String[]) getNodes.invoke(null);

            }
            else
            {
                nodeList = nodes.split(",");
            }

            if( nodeList.length == 0)
            {
                displayErrorResult("RHPHELP_isSharedPath-02", 2);
                return 1;
            }
            if (nodeList.length > 1)
            {
                Trace("Retrieving cluster nodes ...");
                Method isSharedPath = clusterClass.getDeclaredMethod("isSharedPath",
                                          new Class[]{String.class, String[].class});
                isShared = (Boolean) isSharedPath.invoke(null, dirPath, nodeList);
            }
            displaySuccessResult(isShared.toString() , 0);
            return 0;
        }
        catch(ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e);
            displayErrorResult("RHPHELP_isSharedPath-03", 2);
            return 1;
        }
        catch(NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_isSharedPath-04", 2);
            return 1;
        }
        catch(IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
            displayErrorResult("RHPHELP_isSharedPath-05", 2);
            return 1;
        }
        catch(InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), 3);
            return 1;
        }
    }

    protected String[] getNodeListArr(List<String> nodeList) {

        String[] nodeListArr = new String[nodeList.size()];
        int index=0;
        for( String node : nodeList )
        {
            Trace("Node is " + node);
            String[] nodeNameArr = node.split("\\.");
            nodeListArr[index++] = nodeNameArr[0].toLowerCase();

        }

        return nodeListArr;
    }

    public int getHubNodes(final String[] args) {

        Trace("Running getHubNodes ...");
        try {
            final Class clusterUtilCls = Class.forName("oracle.ops.mgmt.has.ClusterUtil");
            Object util = clusterUtilCls.newInstance();
            Trace("Created ClusterUtil object");

            final Method getHUBNodes = clusterUtilCls.getMethod("getHUBNodes");
            Trace("Got getHUBNodes method");
            String[] nodes = (String[])getHUBNodes.invoke(util);
            String nodeListStr = list2String(Arrays.asList(nodes), ",");
            Trace("Node list string is " + nodeListStr);
            displaySuccessResult(nodeListStr, 0);
            return 0;
        }
        catch(ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e);
            displayErrorResult("RHPHELP_getHUBNodes-01", 2);
            return 1;
        }
        catch(NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_getHUBNodes-02", 2);
            return 1;
        }
        catch(IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
            displayErrorResult("RHPHELP_getHUBNodes-03", 2);
            return 1;
        }
        catch (InstantiationException e) {
            Trace("InstantiationException : " + e);
            displayErrorResult("RHPHELP_getHUBNodes-04", 2);
            return 1;
        }
        catch(InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), 3);
            return 1;
        }
    }

    public int getAdminManagedDBs(final String[] args) {
        Trace("Running getAdminManagedDBs ...");
        try {
            List<String> dbNames = new ArrayList<String>();
            if( args.length > 1 ) {
                dbNames = Arrays.asList(args[1].split(","));
            }

            List<Object> dbs = getDatabases(dbNames);
            final Class dbCls = Class.forName("oracle.cluster.database.Database");
            final Method getUserAssgnName = dbCls.getMethod("getUserAssignedName");

            StringBuilder result = new StringBuilder();

            for( Object db : dbs ) {
                if( isAdminManaged(db) ) {
                    result.append((String)getUserAssgnName.invoke(db));
                    result.append(",");
                }
            }
            String print = "";
            if( result.length() > 0 )
            {
                print = result.substring(0, result.length() - 1);
            }

            displaySuccessResult(print, 0);
        } catch (InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), 3);
            return 1;
        } catch (ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e);
        } catch (NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
        } catch (IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
        } catch (IllegalArgumentException e) {
            Trace("IllegalArgumentException : " + e);
        }
        return 0;
    }

    protected boolean isAdminManaged(Object db) throws InvocationTargetException {
        Boolean isAdminManaged = new Boolean(false);
        try {
            final Class dbCls = Class.forName("oracle.cluster.database.Database");
            final Method serverGroupsMethod = dbCls.getMethod("serverGroups");

            // Returns a list of server groups associated with db
            final List<Object> sgList = (List<Object>)serverGroupsMethod.invoke(db);
            Trace("retrieved list of server groups");
            isAdminManaged = new Boolean(false);
            // Only a database with a single server group that is not a server pool counts as admin managed
            if( sgList.size() == 1) {
                Object sg = sgList.get(0);
                final Class srvGrpCls = Class.forName("oracle.cluster.server.ServerGroup");
                final Method isSrvPool = srvGrpCls.getMethod("isServerPool");
                isAdminManaged = !((Boolean)isSrvPool.invoke(sg)).booleanValue();
            }
        }
        catch(ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e);
        }
        catch(NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
        }
        catch(IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
        }
        catch(IllegalArgumentException e) {
            Trace("IllegalArgumentException : " + e);
        }
        return isAdminManaged.booleanValue();
    }

    public int getCardinalDBs(final String[] args) {
        Trace("Running getCardinalDBs ...");
        try {
            List<String> dbNames = new ArrayList<String>();
            if( args.length > 1 ) {
                dbNames = Arrays.asList(args[1].split(","));
            }

            List<Object> dbs = getDatabases(dbNames);
            final Class dbCls = Class.forName("oracle.cluster.database.Database");
            final Method getUserAssgnName = dbCls.getMethod("getUserAssignedName");

            StringBuilder result = new StringBuilder();
            for( Object db : dbs ) {
                if( isCardinalDatabase(db) ) {
                    result.append((String)getUserAssgnName.invoke(db));
                    result.append(",");
                }
            }

            String print = "";
            if( result.length() > 0 ) {
                print = result.substring(0, result.length() - 1);
            }

            displaySuccessResult(print, 0);
        }
        catch (InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), 3);
            return 1;
        }
        catch (ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e);
        }
        catch (NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
        }
        catch (IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
        }
        catch (IllegalArgumentException e) {
            Trace("IllegalArgumentException : " + e);

        }
        return 0;
    }

    protected boolean isCardinalDatabase( Object db ) throws InvocationTargetException {
        boolean isCardinal = false;
        try {
            final Class dbCls               = Class.forName("oracle.cluster.database.Database");
            final Method databaseType       = dbCls.getDeclaredMethod("databaseType");

            // Any database type other than SINGLE is cardinal
            Object dbType = databaseType.invoke(db);
            final Class databaseTypeCls     = Class.forName("oracle.cluster.database.DatabaseType");
            final Method getEnumMember      = databaseTypeCls.getDeclaredMethod( "getEnumMember", new Class[] { String.class });
            isCardinal = !( getEnumMember.invoke(null, "SINGLE") ).equals(dbType) ;
        }
        catch( ClassNotFoundException cnf) {
            Trace("ClassNotFoundException : " + cnf );
        }
        catch( NoSuchMethodException nfe) {
            Trace("NoSuchMethodException : " + nfe );
        }
        catch( IllegalAccessException iae ) {
            Trace("IllegalAccessException : " + iae);
        }
        catch( IllegalArgumentException re ) {
            Trace("IllegalArgumentException : " + re);
        }
        return isCardinal;
    }


    public int relocateService(String[] args) {
        Trace("running relocateService ...");
        try {
            final String dbName = args[1];
            final String svcName = args[2];
            final String srcNodeName = args[3];
            final String dstNodeName = args[4];
            final Object db = getDatabases(Arrays.asList(new String[] { dbName })).get(0);

            //Database should be a RAC or RAC One database
            if(!isCardinalDatabase( db ) ) {
                Trace("specified database is not RAC or RAC One");
                displayErrorResult("RHPHELP_relocateSvc-0", 2);
                return 1;
            }

            final List<Object> nodes = getNodes(Arrays.asList(new String[] { srcNodeName, dstNodeName }));
            final Object srcNode = nodes.get(0);
            final Object dstNode = nodes.get(1);
            final Class cardinalDBCls = Class.forName("oracle.cluster.database.CardinalDatabase");
            final Method services = cardinalDBCls.getMethod("services");
            final Class cardinalSvcCls = Class.forName("oracle.cluster.database.CardinalService");
            final Method getName = cardinalSvcCls.getMethod("getName");
            Object svc = null;
            final List<Object> svcs = (List<Object>)services.invoke(db);

            for( Object iter : svcs ) {
                final String resName = (String)getName.invoke(iter);
                if( svcName.equals(processServiceResName(resName).get(1) ) ) {
                    svc = iter;
                    break;
                }
            }

            if(svc == null) {
                Trace("could not retrieve service object");
                displayErrorResult("RHPHELP_relocateSvc-1", 2);
                return 1;
            }

            final Class nodeCls = Class.forName("oracle.cluster.server.Node");
            final Class relocateOptCls = Class.forName("oracle.cluster.database.ServiceArgs$RelocateOption");
            final Object relocateOptsArr = Array.newInstance( relocateOptCls, 0 );

            final Method relocate = cardinalSvcCls.getDeclaredMethod("relocate", new Class[] { nodeCls, nodeCls, relocateOptsArr.getClass() });
            relocate.invoke(svc, srcNode, dstNode, relocateOptsArr);
        }
        catch (InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), 3);
            return 1;
        }
        catch(ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e );
            displayErrorResult("RHPHELP_relocateSvc-2", 2);
            return 1;
        }

        catch (NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_relocateSvc-3", 2);
            return 1;
        }
        catch (IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
            displayErrorResult("RHPHELP_relocateSvc-4", 2);
            return 1;
        }
        catch (IllegalArgumentException e) {
            Trace("IllegalArgumentException : " + e);
            displayErrorResult("RHPHELP_relocateSvc-5", 2);
            return 1;
        }
        return 0;
    }

    public int relocateServices(String [] args)
    {
        List<String> dbNames = new ArrayList<String>(Arrays.asList(args[1].split(",")));
        String node = args[2];
        Boolean isDisconnect = "NOT_SPECIFIED".equals(args[3]) ? null : Boolean.valueOf(args[3]);
        Boolean isNoreplay = "NOT_SPECIFIED".equals(args[4]) ? null : Boolean.valueOf(args[4]);
        try {
            Map<String, String> relocatedSvcs = relocateServices(dbNames, isDisconnect, isNoreplay, node);
            StringBuilder result = new StringBuilder();

            for( String key : relocatedSvcs.keySet() ) {
                result.append(key+":"+relocatedSvcs.get(key));
                result.append(",");
            }

            String print = "";
            if( result.length() > 0 ) {
                print = result.substring(0, result.length() - 1);
            }
            displaySuccessResult(print, 0);
        }
        catch(InvocationTargetException e) {
            Throwable cause = e.getCause();
            Trace("relocateServices-InvocationTargetException : " + cause.getMessage());
            displayErrorResult(cause.getMessage(), 3);
            return 1;
        }
        catch(InstantiationException e) {
            Trace("relocateServices-InstantiationException : " + e.getMessage());
            displayErrorResult("RHPHELP_relocateServices-01", 2);
            return 1;
        }
        return 0;
    }

    protected Map<String, String> relocateServices(final List<String> dbNames, Boolean isDisconnect, Boolean isNoreplay, final String nodeName)
    throws InstantiationException, InvocationTargetException {
        Map<String, String> relocatedSvcs = new HashMap<String, String>();
        try {
            final Class versionCls = Class.forName("oracle.ops.mgmt.cluster.Version");
            final Class nodeCls = Class.forName("oracle.cluster.server.Node");
            final Class databaseFac = Class.forName("oracle.cluster.database.DatabaseFactory");
            final Method getInstance = databaseFac.getDeclaredMethod("getInstance");
            final Method getDatabase = databaseFac.getDeclaredMethod("getDatabase", String.class, versionCls);
            final Method getDatabaseVersion = databaseFac.getDeclaredMethod("getDatabaseVersion", String.class);
            final Class databaseCls = Class.forName("oracle.cluster.database.Database");
            final Method databaseType = databaseCls.getDeclaredMethod("databaseType");
            final Method getServices = databaseCls.getMethod("services");
            final Class databaseTypeCls = Class.forName("oracle.cluster.database.DatabaseType");
            final Method getDBTypeEnumMember = databaseTypeCls.getDeclaredMethod( "getEnumMember", new Class[] { String.class });
            final Class relocateOptCls = Class.forName("oracle.cluster.database.ServiceArgs$RelocateOption");
            final Method getRelocateOptEnumMember =
                         relocateOptCls.getDeclaredMethod( "getEnumMember", new Class[] { String.class });
            Object srcNode = getNodes(Arrays.asList(new String[] { nodeName })).get(0);
            final Object df = getInstance.invoke(null);
            Trace("Created DatabaseFactory object");
            for (String dbName : dbNames) {
                Trace(String.format("retrieving database %s ...", new Object[] { dbName }));
                Object dbVer = getDatabaseVersion.invoke(df, new Object[] { dbName });
                Trace(String.format("version of database %s : %s", new Object[] { dbName, dbVer.toString() }));
                final Method getMajorVersion = versionCls.getDeclaredMethod("getMajorVersion");
                Integer.parseInt((String)getMajorVersion.invoke(dbVer));
                final Object db = getDatabase.invoke(df, new Object[] { dbName, dbVer });
                Trace(String.format("retrieved database %s", new Object[] { dbName }));
                final Object dbType = databaseType.invoke(db);
                final boolean isRAC = (getDBTypeEnumMember.invoke(null, new Object[] { "RAC" })).equals(dbType);
                final List<Object> svcs = new ArrayList<Object>();
                Trace("retrieving services ...");
                svcs.addAll( (List<Object>)getServices.invoke(db) );
                Trace("retrieved services ...");
                Object relocateOptsArr = Array.newInstance(relocateOptCls, 0);
                if (isDisconnect != null && isDisconnect.booleanValue()) {
                    relocateOptsArr = Array.newInstance(relocateOptCls, 1);
                    Array.set(relocateOptsArr, 0, getRelocateOptEnumMember.invoke(null, new Object[] { "disconnect" }));
                }
                final Class cardinalSvcCls = Class.forName("oracle.cluster.database.CardinalService");
                final Method isEnabled = cardinalSvcCls.getMethod("isEnabled");
                final Method getName = cardinalSvcCls.getMethod("getName");
                final Method relocate = cardinalSvcCls.getDeclaredMethod("relocate", new Class[] { nodeCls, nodeCls, relocateOptsArr.getClass() });

                for (Object svc : svcs) {
                    final String svcName = (String)getName.invoke(svc);
                    Trace(String.format("checking if service %s is globally disabled ...", new Object[] { svcName }));
                    final Boolean isDisabled = !((Boolean)isEnabled.invoke(svc)).booleanValue();
                    if (isDisabled.booleanValue()) {
                        Trace(String.format("service %s is globally disabled", new Object[] { svcName }));
                    }
                    else {
                        Trace(String.format("retrieving info about service %s ...", new Object[] { svcName }));
                        final List<List<String>> info = getServiceInfo(svc);
                        Trace(String.format("retrieved info about service %s", new Object[] { svcName }));
                        final List<String> allNodes = info.get(0);
                        final List<String> onlineNodes = info.get(1);
                        final List<String> disabledNodes = info.get(2);

                        if (onlineNodes.contains(nodeName)) {
                            Trace(String.format("service %s is running on node %s", new Object[] { svcName, nodeName }));
                            if (isRAC) {
                                Trace(String.format("checking if service %s can be relocated from node %s ...", new Object[] { svcName, nodeName }));
                                final List<String> potentialTgts = new ArrayList<String>(allNodes);
                                potentialTgts.remove(nodeName);
                                potentialTgts.removeAll(onlineNodes);
                                potentialTgts.removeAll(disabledNodes);
                                if (potentialTgts.isEmpty()) {
                                    Trace(String.format("service %s cannot be relocated", new Object[] { svcName }));
                                }
                                else {
                                    final String tgt = potentialTgts.get(0);
                                    Trace(String.format("relocating service %s to node %s ...", new Object[] { svcName, tgt }));
                                    final Object tgtNode = getNodes(Arrays.asList(new String[] { tgt })).get(0);
                                    try {
                                        relocate.invoke(svc, new Object[] { srcNode, tgtNode, relocateOptsArr });
                                        Trace(String.format("relocated service %s to node %s", new Object[] { svcName,
                                                                tgt }));
                                        relocatedSvcs.put(svcName, tgt);
                                    }
                                    catch (InvocationTargetException ite) {
                                        final Throwable cause = ite.getCause();
                                        Trace(String.format("failed to relocate service %s to node %s due to : %s",
                                                new Object[] { svcName, tgt, cause.getMessage() }));
                                    }
                                    continue;
                                }
                            }
                            Trace(String.format("service %s cannot be relocated", new Object[] { svcName }));
                        }
                        else {
                            Trace(String.format("service %s is not running on node %s", new Object[] { svcName, nodeName }));
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Trace("relocateServices-ClassNotFoundException  : " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Trace("relocateServices-IllegalArgumentException : " + e.getMessage());
        } catch (NullPointerException e) {
            Trace("relocateServices-NullPointerException : " + e.getMessage());
        } catch (ExceptionInInitializerError e) {
            Trace("relocateServices-ExceptionInInitializerError : " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Trace("relocateServices-NoSuchMethodException : " + e.getMessage());
        } catch (IllegalAccessException e) {
            Trace("relocateServices-IllegalAccessException : " + e.getMessage());
        }
        Trace(String.format("services that were relocated from the specified node : %s", new Object[] { relocatedSvcs.toString() }));
        return relocatedSvcs;
    }
}
