package oracle.cluster.gridhome.giprov12102;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;
import oracle.cluster.gridhome.giprov.RHPHelper;

public class RHPHelper12102 extends RHPHelper
{
  /**
   * Suffix after the last colon of a private interface entry built by discover, giving entries
   * shaped name:subnet:5.
   */
  private static final String PRIVATEANDASM 	= "5";
  /**
   * Suffix after the last colon of a public interface entry built by discover, giving entries
   * shaped name:subnet:1.
   */
  private static final String PUBLIC        	= "1";
  /**
   * User name placed in the UserInfo object when verify runs fixups in root mode, paired with the
   * password read from standard input.
   */
  private static final String ROOT_USER     	= "root";
  /**
   * discover uses these separators: COMMA joins storage paths and interface pairs, COLON separates
   * the parts of an interface entry, and SPACE separates name, address and type in the interface
   * list.
   */
  private static final String COMMA	    	= ",";
  private static final String COLON         = ":";
  private static final String SPACE     	= " ";
  /**
   * Platform line separator, appended after every stdout or stderr line that verifyUpgrade
   * collects from cluvfy, including the last line.
   */
  private static final String NEW_LINE  	= System.getProperty ("line.separator");


  /**
   * Class object for ClusterVerification, null until setupClassesAndMethods runs. verify and
   * discover look up every ClusterVerification method through it, so each calls that setup first
   * inside its try block, where a load failure is caught.
   */
  private Class m_clusterVerificationCls;

  /**
   * Each addCommandLineOption call passes the option text, a count, the name of the handler method
   * to run and the usage text. The handler name need not match the option: -getOracleUser runs
   * getOracleHomeOwner and -getInventory runs getInventoryLoc. For -verify the count 7 matches
   * args[0] through args[6], which verify reads. For -discover the 3 matches args[0] through
   * args[2].
   */
  public RHPHelper12102()
  {
    // All the available and enabled commands are registered here.

    addCommandLineOption("-verify",
                         7,
                         "verify",
                         "Verify the parameters supplied in the responsefile. " +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -verify <Oracle home> <response_file> {-ignorewarn|null} {-fixup|null} " +
                         "{-root|<sudo_user>} {<sudopath>|null}");

    addCommandLineOption("-verifyUpgrade",
                         4,
                         "verifyUpgrade",
                         "Perform verification for pre upgrade GI home. " +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -verifyUpgrade <Oracle home> <nodelist> <dstHome>");

   addCommandLineOption("-discover",
                         3,
                         "discover",
                         "Discovers the parameters on the given nodelist. " +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -discover <Oracle home> <response_file>");
    addCommandLineOption("-getOracleUser",
                         2,
                         "getOracleHomeOwner",
                         "Determine the owner of the oracle binary in the specified Oracle home. " +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -getOracleUser <Oracle home>");

    // -copydbs is registered with 3 although its usage text also lists an optional
    // database_unique_name after the two home paths.
    addCommandLineOption("-copydbs",
                         3,
                         "copyDBFiles",
                         "Copy files from source Oracle home's dbs directory to destination Oracle home's dbs directory. " +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -copydbs <source_home_path> <destination_home_path> " +
                         "[database_unique_name]");

    addCommandLineOption("-transfer",
                         5,
                         "transfer",
                         "Copies the directory to the specified path on the specified node list. " +
                         "Usage: rhphelper <ORACLE_HOME> 11.2.0.{3|4}.0 -transfer <oracle_home> <node_list> <source_path> <destination_paths> " +
                         "[exclude_list]");

    addCommandLineOption("-mergeListenerOra",
                         3,
                         "mergeListenerOra",
                         "Merge two listener.ora files. " +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -mergelistenerora <source_home_path> <destination_home_path>");
  
    addCommandLineOption("-mergeSqlNetOra",
                         3,
                         "mergeSqlNetOra",
                         "Merge two sqlnet.ora files. " +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -mergesqlnetora <source_home_path> <destination_home_path>");

    addCommandLineOption("-mergeTNSNames",
                         3,
                         "mergeTNSNames",
                         "Merge two tnsnames.ora files. " +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -mergetnsnames <source_home_path> <destination_home_path>");

    // -moveDatabase has the largest count, 8. Its help text lets NOT_SPECIFIED take the place of
    // every operand except the database names.
    addCommandLineOption("-moveDatabase",
                         8,
                         "moveDatabase",
                         "Modify ORACLE_HOME attribute and restart databases. Can specify NOT_SPECIFIED for any option except "
                         +"<db_names>."
                         +" Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -moveDatabase " +
                         "<db_names> <destination_home_path> <plsnr_host_port> <node_name> <stop_option> <disconnect_flag> " +
                         "<noreplay_flag>");

    addCommandLineOption("-startDatabases",
                         3,
                         "startDatabases",
                         "Start the specified databases." +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -startDatabases <db_names> {node|NOT_SPECIFIED}");

    addCommandLineOption("-stopDatabases",
                         4,
                         "stopDatabases",
                         "Stop the specified databases." +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -stopDatabases <db_names> " +
                         "{node|NOT_SPECIFIED} {stop_option|NOT_SPECIFIED}");

    addCommandLineOption("-startServices",
                         3,
                         "startServices",
                         "Start the specified services." +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -startServices <service_resource_names> " +
                         "{node|NOT_SPECIFIED}");

    addCommandLineOption("-stopServices",
                         4,
                         "stopServices",
                         "Stop the specified services." +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -stopServices <db_unique_names> " +
                         "{node|NOT_SPECIFIED} {disconnect_flag|NOT_SPECIFIED}");

   addCommandLineOption("-relocateServices",
                         5,
                         "relocateServices",
                         "Relocates the services of the specified databases from the specifed node." +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -relocateServices " +
                         "<db_names> <node_name> {disconnect_flag|NOT_SPECIFIED} {noreplay_flag|NOT_SPECIFIED}");

    // Options with no operands, or only bracketed optional ones, are registered with a count of 1.
    // Examples are -getDBInfo, -getServiceInfo, -getAdminManagedDatabases and
    // -getCardinalDatabases.
    addCommandLineOption("-getDBInfo",
                         1,
                         "getDBInfo",
                         "Print names of all configured databases on the cluster whose version is equivalent or lower to " +
                         "the software home version. Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -getDBInfo");
    
    addCommandLineOption("-getDBType",
                         2,
                         "getDBType",
                         "Determine the type of the specied database. Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -getDBType <dbName>");

    addCommandLineOption("-isDBRunning",
                         2,
                         "isDBRunning",
                         "Determine if the specified database is running or not. Usage: rhphelper <ORACLE_HOME> " +
                         "12.1.0.2.0 -isDBRunning <dbName>");
    
    addCommandLineOption("-getDBStopNode",
                         2,
                         "getDBStopNode",
                         "Determine the node on which dbca needs to be executed to stop the database. Usage: rhphelper " +
                         "<ORACLE_HOME> 12.1.0.2.0 -getDBStopNode <dbName>");

    addCommandLineOption("-copyDir",
                         5,
                         "copyDir",
                         "Copy the specified directory's contents from local node to the given list of nodes. Usage: rhphelper " +
                         "<ORACLE_HOME> 12.1.0.2.0 -copyDir <CRS home> <source_directory> <exclude_list_file> <node_list>");
    
    addCommandLineOption("-getClusterName",
                         1,
                         "getClusterName",
                         "Determine the cluster name. Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -getClustername");

    addCommandLineOption("-getClusterNodes",
                          1,
                          "getClusterNodes",
                          "Retrieve names of nodes in the cluster. Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -getClusterNodes");

    addCommandLineOption("-getHubNodes",
                          1,
                          "getHubNodes",
                          "Retrieve names of hub nodes in the cluster. Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -getHubNodes");

    addCommandLineOption("-getClusterNodesRoles",
                          2,
                          "getClusterNodesRoles",
                          "Retrieve names of nodes and roles in the cluster. Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 "+
                          "-getClusterNodesRoles <crsHome>");
    
    addCommandLineOption("-getHistoricalClusterNodes",
                         2,
                         "getHistoricalClusterNodes",
                         "Retrieve names of nodes in the cluster. Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -getHistoricalClusterNodes <crsHome>");

    addCommandLineOption("-stopCluster",
                         2,
                         "stopCluster",
                         "Stop CRS stack from the specified clusterware home on the specified nodes. Usage: " +
                         "rhphelper <ORACLE_HOME> 12.1.0.2.0 -stopCluster <crsHome>");
    
    addCommandLineOption("-stopListener",
                         3,
                         "stopListener",
                         "Stops the listeners running from the specified Oracle home on the specified nodes." +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -stopListener <Oracle home> <node_list>");

    addCommandLineOption("-getRunningNodes",
                         2,
                         "getRunningNodes",
                         "Get nodes on which databases belonging to the specified Oracle home are running. Usage: rhphelper" +
                         " <ORACLE_HOME> 12.1.0.2.0 -getRunningNodes <Oracle home>");

    addCommandLineOption("isSharedPath",
                         3,
                         "isSharedPath",
                         "Determine if directory (absolute path) is shared. Usage: rhphelper <ORACLE_HOME> " +
                         "12.1.0.2.0 isSharedPath <nodelist> <dir>");

    addCommandLineOption("-getServiceInfo",
                         1,
                         "getServiceInfo",
                         "Retrieve information about services of sepcified databases. Usage: rhphelper <ORACLE_HOME> " +
                         "12.1.0.2.0 -getServiceInfo [db_names]");

    addCommandLineOption("-getAdminManagedDatabases",
                         1,
                         "getAdminManagedDBs",
                         "Retrieve unique names of admin-managed databases. " +
                         "If db_names are specified, only those databases will be checked. " +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -getAdminManagedDatabases [db_names]");

    addCommandLineOption("-getCardinalDatabases",
                         1,
                         "getCardinalDBs",
                         "Retrieve unique names of RAC or RAC One databases. " +
                         "If db_names are specified, only those databases will be checked. " +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -getCardinalDatabases [db_names]");

    addCommandLineOption("-relocateService",
                         4,
                         "relocateService",
                         "Relocates specified service from the specified source to specified target. " +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -relocateService <db_unq_name> <svc_name> <src_node> <dst_node>");
    addCommandLineOption("-getInventory",
                         1,
                         "getInventoryLoc",
                         "Determine the Oracle Inventory location. Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -getInventory");
    addCommandLineOption("-getOracleHomes",
                         1,
                         "getOracleHomes",
                         "Determine the Oracle Inventory location. Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -getOracleHomes");

    addCommandLineOption("-updateOratab",
                         3,
                         "updateOratab",
                         "Updates the specified SIDB to use the specified home directory in /etc/oratab." +
                         "Usage: rhphelper <ORACLE_HOME> 12.1.0.2.0 -updateOratab <sid> <home>");
    
    addCommandLineOption("-checkEnoughSpace",
                         5,
                         "checkEnoughSpace",
                         "Determine if directory (absolute path) has enough space. Usage: rhphelper <ORACLE_HOME> " +
                         "12.1.0.2.0 -checkEnoughSpace <Oracle home> <nodelist> <dir> <size>");
  }


  /**
   * Starts from HELPER_EXEC_ERROR_VALUE, so that arguments parseArguments rejects exit with that
   * code. processCommandLine receives this class's fully qualified name, the handler name and the
   * full argument array. Its result becomes the exit code, and any value other than
   * HELPER_EXEC_ERROR_VALUE is reported as success.
   */
  public static void main(String[] args)
  {
    int        retVal = HELPER_EXEC_ERROR_VALUE;
    RHPHelper12102 helper = new RHPHelper12102();

    // Pass the arguments to the helper-library, which will validate the arguments
    // And returns the appropriate method-handler for further processing.
    String methodName = helper.parseArguments(args);

    // A null method name means parseArguments did not accept the arguments. No handler runs, and
    // the exit code stays at its initial error value.
    if (methodName != null)
    {
      // Process the command and provide the return value
      retVal = helper.processCommandLine("oracle.cluster.gridhome.giprov12102.RHPHelper12102", 
                                         methodName, 
                                         args);

      //based on the return value display the message on either stdout or stderr.
      if (retVal != HELPER_EXEC_ERROR_VALUE)
      {
        helper.displayExecutionSuccess();
      }
      else
      {
        // Get the generic error message.
        helper.displayExecutionError("RHPHELP12102_main-01");
      }
    }
    else
    {
      helper.displayExecutionError("RHPHELP12102_main-02");
    }

    // Exits with the handler's code, or with HELPER_EXEC_ERROR_VALUE when parsing failed. verify,
    // verifyUpgrade and discover always return HELPER_EXEC_PASS_VALUE, so their failures show only
    // through the display methods.
    System.exit(retVal);
  }

  /**
   * Loads the ClusterVerification class.
   * It is used by verify and discover commands.
   *
   */
  private void setupClassesAndMethods() throws ClassNotFoundException
  {
    // Must run before any getDeclaredMethod call on m_clusterVerificationCls. A load failure
    // throws ClassNotFoundException, which verify reports as RHPHELP_verify-01 and discover as
    // RHPHELP_discover-01.
    m_clusterVerificationCls = Class.forName("oracle.cluster.verification.ClusterVerification");

  }

  /**
   * Checks a response file against the cluster and, with -fixup, runs the automated fixups.
   * Operands by position: args[1] framework home, args[2] response file, args[3] -ignorewarn or
   * other text, args[4] -fixup or other text, args[5] -root or the sudo user, args[6] sudo path.
   * Steps run in a fixed order: framework check, variable setup, prerequisite tasks with subtasks,
   * severity counting, then fixups. Every exit returns HELPER_EXEC_PASS_VALUE, and the outcome is
   * only what gets displayed.
   */
  public int verify(String[] args)
  {
    int retVal = HELPER_EXEC_PASS_VALUE;
    Trace("Entering verify method");
    
    String frameworkHome = args[1];
    String responseFile  = args[2];
    // Flags are matched exactly and case-sensitively. Any other text, such as the null placeholder
    // shown in the usage text, leaves the flag false.
    boolean isIgnoreWarn = args[3].equals("-ignorewarn");
    boolean isFixup = args[4].equals("-fixup");
    boolean isRoot = args[5].equals("-root");
    // args[5] feeds both isRoot and sudoUser. Only the sudo branch of the fixup setup reads
    // sudoUser, so with -root its value plays no part.
    String sudoUser = args[5];
    String sudoPath = args[6];
    String password = null;    
    Trace("Start executing the verify method");
        
    List<Object> giTaskList         = new ArrayList<Object>();
    List<Object> fixUpTaskList      = new ArrayList<Object>();
    // Gathers the messages of failed tasks from the verification loop and from the fixup loop,
    // each prefixed with RHPHelper.LSEP. A result displayed after fixups therefore also carries
    // the earlier verification messages.
    String       errMsg        = "";
    // count tallies failed CRITICAL tasks and warnCount tallies every other failed task. Both stay
    // in use for the final decision in fixup mode.
    int count            		   = 0;
    int warnCount                  = 0;
        
      try
      {
        // The password is read as one line from standard input, first and only in fixup mode. At
        // end of input readLine returns null, and the UserInfo objects later receive null as the
        // password.
        if (isFixup)
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            password = in.readLine();
        }
     
        setupClassesAndMethods();
      // This will throw exception if there are any mandatory parameters not supplied
      // as part of the response file
        Trace("Response File path is " + responseFile );
        // A GIResponseFileHandlerException from this handler ends verify through the first catch,
        // which displays the exception's own message with HELPER_VRES_EXPN_VALUE.
        GIResponseFileHandler12102 gihdl = new GIResponseFileHandler12102 (responseFile, false);
        List<String> nodeList = gihdl.getNodeList();
        // The node list from the response file becomes the String[] argument for both
        // checkFrameworkSetup and getPreReqTasksForCRSInst.
        String[] nodeListArr = getNodeListArr(nodeList);
        
        Class pathTypeCls = Class.forName ("oracle.cluster.verification.ClusterVerification$PathType");
        Trace("Verification task: Got the class type");
        // Enum.valueOf on the reflected PathType class yields its FRAMEWORK_HOME constant.
        // getInstance is static, so it is invoked with a null receiver.
        Enum pathType = Enum.valueOf (pathTypeCls, "FRAMEWORK_HOME");
        Trace("Verification task: Got the enum type");
       
        Class[] argTypes = new Class[]{String.class, pathTypeCls};
        Method method = m_clusterVerificationCls.getDeclaredMethod("getInstance", argTypes);
        Object cvu    = method.invoke(null, frameworkHome, pathType);
        Trace("Got the CVU Object");
        
        Class[] argBooleanType = new Class[]{boolean.class};
        Object[] argBoolean    = new Object[]{isFixup};
        Method setDfltFixupMethod = m_clusterVerificationCls.getDeclaredMethod("setDefaultFixupRequirement",argBooleanType);
        setDfltFixupMethod.invoke (cvu,argBoolean);
     
        Class[] argTypesNodeList = new Class[]{String[].class};
        Object[] argumentNodeList = new Object[]{nodeListArr};
        Method methodCheck = m_clusterVerificationCls.getDeclaredMethod("checkFrameworkSetup",argTypesNodeList);
        Trace("Got the method checkFrameworkSetup");
        Object resultSet = methodCheck.invoke(cvu, argumentNodeList);
        Trace("Executed the method checkFrameworkSetup");
        String errorMessage = getErrorMessage(resultSet);
                
        // Any text from the framework check stops verify here with an error display. This happens
        // before any variable is set or any prerequisite task is fetched.
        if (errorMessage.length() > 0) 
        {
          displayErrorResult (errorMessage, HELPER_VRES_EXPN_VALUE);
          return retVal;
        }
        Trace("Checked the results for error messages.No error found.");
                        
        HashMap<String,String> varVal = new HashMap<String, String>();        
        // fillVarValMap keys each response-file value by the CVU variable name read from
        // VerificationAPIConstants.
        fillVarValMap(varVal, gihdl);
        
        Class[] argStrings = new Class[]{String.class,String.class};
        Object[] argumentStrings = null;
        Method setVariableValMethod = m_clusterVerificationCls.getDeclaredMethod("setVariableValue",argStrings);
        Set<String> varMapSet = varVal.keySet();
        // Keys come from a HashMap, so variables are set in no fixed order. Entries whose value is
        // null are traced but never passed to setVariableValue.
        for (String s : varMapSet)
        {
          argumentStrings = new Object[]{s, varVal.get(s)};
          Trace("Setting variable: "+s+" With values: " + varVal.get(s));
          if(null != varVal.get(s))
          {  setVariableValMethod.invoke (cvu,argumentStrings); }
        }
        
        Trace ("getting task list .. ");
        Method methodgetTaskList = m_clusterVerificationCls.getDeclaredMethod ("getPreReqTasksForCRSInst",argTypesNodeList);
        // The prerequisite tasks are fetched only after every non-null variable has been set. The
        // same node array used for checkFrameworkSetup is passed again.
        List<Object> taskList = (List<Object>)methodgetTaskList.invoke(cvu,argumentNodeList);    
        Trace ("Got all of task list");
        
        Class[] argTypeNone = new Class[]{};
        Object[] argumentNone = null;
        Class verificationTaskCls = Class.forName("oracle.cluster.verification.VerificationTask");
        // Flattens the tasks: each top-level task is added, followed directly by its subtasks, so
        // parents and children are checked separately below. If fetching subtasks fails, the
        // failure is only traced and the parent stays without its children. A failure in
        // hasSubtasks, which sits outside the inner try, ends verify through the outer catches.
        for (Object verTask : taskList)
        {
          giTaskList.add (verTask);
          Method methodHasSubtask = verificationTaskCls.getDeclaredMethod ("hasSubtasks",argTypeNone);
          Boolean isSubTask =  (Boolean)methodHasSubtask.invoke(verTask, argumentNone);          
              try
              {
                if (isSubTask)
                {
                  Method methodGetSubtask = verificationTaskCls.getDeclaredMethod ("getSubtasks",argTypeNone);
                  List<Object> subTasks = (List<Object>)methodGetSubtask.invoke(verTask, argumentNone);
                  
                  Trace("Extracting subtasks, Got subtasks.");
                  for (Object subtask : subTasks) {
                    giTaskList.add (subtask);
                  }
                }  
              }
           
           catch(Exception ce) {
             Trace("Got errors while extracting the subTasks:" + ce.getMessage()); 
           }
        }        
                 
        Trace ("Got all tasks and subtasks"); 
        // A task counts as failed when CVUTaskCheck leaves anything in its result list. A failed
        // task's messages join errMsg when it is CRITICAL or warnings are not ignored, and count
        // or warnCount goes up by severity. Example: one CRITICAL failure and two other failures
        // with -ignorewarn give count 1, warnCount 2, and errMsg holds only the critical task's
        // messages.
        for (Object verTask : giTaskList)
        {
          List<String> resultLst  = new ArrayList<String>();
          CVUTaskCheck (verTask, resultLst);       
          Method methodGetSeverity = verificationTaskCls.getDeclaredMethod ("getSeverity",argTypeNone);
          Enum severity = (Enum)methodGetSeverity.invoke(verTask,argumentNone);
          Trace("Got severity from the call "+ severity.toString());
          
          Class clsSeverityType = Class.forName("oracle.cluster.verification.SeverityType");
          Trace("Extracting the value of SeverityType Enum");
          // Enum constants are singletons, so the constant from Enum.valueOf can be compared with
          // == against the severity each task returns.
          Enum critical = Enum.valueOf(clsSeverityType, "CRITICAL");
        
          if (!resultLst.isEmpty()) 
          {
            Trace("Task failed with an error");
            if (critical == severity || !isIgnoreWarn) 
            {             
              for (String rstr : resultLst) 
              {
                errMsg += (RHPHelper.LSEP + rstr);
              }
            }
            Trace("CVU task error message is " + errMsg);  
            if (critical == severity)
                  { count++;}
            else 
                  { warnCount++; }
          }
        }
        // Outside fixup mode the method ends here. Critical failures show as an error, and
        // warnings show as a warning unless -ignorewarn is given. With -ignorewarn and only
        // warnings, nothing is displayed and verify reaches its normal return. In fixup mode both
        // checks are skipped so the fixups still run, and the counts are weighed again at the end.
        if (count > 0 && !isFixup) 
        {
          Trace("No of critical cvu tasks that failed are " + count);
          displayErrorResult(errMsg, HELPER_VRES_EXPN_VALUE);
          return retVal;
        }
        else if (warnCount > 0 && !isFixup) 
        {
          Trace("Number of warnings from cvu tasks are " + warnCount);
          if (!isIgnoreWarn) 
          {
            displayWarningResult(errMsg, HELPER_VRES_WARN_VALUE);
            return retVal;
          }
        }
        
        if (isFixup) 
        {
          int fixupErrCnt = 0;
          int fixupWarnCnt = 0;
          Trace ("getting fixup task list .. ");
          // The fixup list is requested only after the verification loop has run. If it is empty,
          // no execution info is set and no fixup runs, so the final decision uses only count and
          // warnCount.
          Method getFixupTaskListMethod = m_clusterVerificationCls.getDeclaredMethod ("getFixupTaskList",argTypeNone);
          List<Object> taskListFixUp = (List<Object>)getFixupTaskListMethod.invoke(cvu,argumentNone);
          
          if (!taskListFixUp.isEmpty())
          {
            Trace ("Setup user info object to be passed to setup automated execution");
            Class configurationSetupCls = Class.forName("oracle.cluster.install.ConfigurationSetup$ConfigMethod");
            Class userInfoCls = Class.forName("oracle.cluster.install.UserInfo");
            Trace ("Got the userInfo class, now set the object");
            // Root mode builds UserInfo from the root user and the password and calls the
            // two-argument setRootExecutionInfo with ROOT. Sudo mode uses args[5] as the user and
            // the three-argument overload with SUDO, which also takes args[6] as the sudo path.
            if (isRoot) 
            {
              Class[] argTypeExecInfo = new Class[]{configurationSetupCls,userInfoCls};
              Method setRootExecutionInfoMethod = m_clusterVerificationCls.getDeclaredMethod("setRootExecutionInfo", argTypeExecInfo);
              Enum rootType = Enum.valueOf(configurationSetupCls, "ROOT");
              Trace ("Got the enum root type");
              Class[] argTypeUserInfo = new Class[]{String.class, String.class};
              Object[] argumentUserInfo = new Object[] {ROOT_USER, password};
              Constructor uinfoConst = userInfoCls.getConstructor(argTypeUserInfo);
              Object uinfo = uinfoConst.newInstance(argumentUserInfo);
              Trace ("Got the userInfo Object");
              Object[] argumentExecInfo = new Object[]{rootType, uinfo};
              setRootExecutionInfoMethod.invoke(cvu, argumentExecInfo);
              Trace ("Setup the Root method");
            }
            else
            {
              Class[] argTypeExecInfo = new Class[]{configurationSetupCls,userInfoCls,String.class};
              Method setRootExecutionInfoMethod = m_clusterVerificationCls.getDeclaredMethod("setRootExecutionInfo", argTypeExecInfo);
              Enum rootType = Enum.valueOf(configurationSetupCls, "SUDO");
              Trace ("Got the enum sudo type");
              Class[] argTypeUserInfo = new Class[]{String.class, String.class};
              Object[] argumentUserInfo = new Object[] {sudoUser, password};
              Constructor uinfoConst = userInfoCls.getConstructor(argTypeUserInfo);
              Object uinfo = uinfoConst.newInstance(argumentUserInfo);
              Trace ("Got the userInfo Object");
              Object[] argumentExecInfo = new Object[]{rootType, uinfo, sudoPath};
              setRootExecutionInfoMethod.invoke(cvu, argumentExecInfo);
              Trace ("Setup the sudo method");
            }
            
            Trace ("Setup userInfo. Now setupFixups");
            Class[] argFixupType = new Class[]{List.class};
            Object[] argumentFixup = new Object[]{taskListFixUp};
            Method setupFixUpsMethod = m_clusterVerificationCls.getDeclaredMethod("setupFixups", argFixupType);
            // The calls run in this order: execution info first, then setupFixups with the fixup
            // task list, and only afterwards executeFixupsAutomated.
            setupFixUpsMethod.invoke(cvu,argumentFixup);
            Trace ("Setup the fixup method");
            // Flattens the fixup tasks the same way as the verification tasks, parent first and
            // then its subtasks. A subtask failure is again only traced.
            for (Object verTask : taskListFixUp)
            {
              fixUpTaskList.add (verTask);
              Method methodHasSubtask = verificationTaskCls.getDeclaredMethod ("hasSubtasks",argTypeNone);
              Boolean isSubTask =  (Boolean)methodHasSubtask.invoke(verTask, argumentNone);          
              try      
              {
                if (isSubTask)
                {
                  Method methodGetSubtask = verificationTaskCls.getDeclaredMethod ("getSubtasks",argTypeNone);
                  List<Object> subTasks = (List<Object>)methodGetSubtask.invoke(verTask,argumentNone);
                  Trace("Extracted Subtasks");
                  for (Object subtask : subTasks) {
                    fixUpTaskList.add(subtask);
                  }
                }
              }
              catch(Exception ce) {
                Trace(ce.getMessage());
              }
            }
            // The flattened list is complete before the fixups run, and the results are read from
            // it afterwards, so each parent and each subtask is checked once.
            Method execFixupMethod = m_clusterVerificationCls.getDeclaredMethod ("executeFixupsAutomated",argTypeNone);
            execFixupMethod.invoke(cvu,argumentNone);
            
            // checkFixupResults fills resultLst only for tasks without subtasks, so a parent is
            // judged through its subtasks' own entries. A failed task that needs a reboot adds a
            // reboot note to errMsg even when its own messages were left out because warnings are
            // ignored.
            for (Object verTask : fixUpTaskList) 
            {
              List<String> resultLst = new ArrayList<String>();
              checkFixupResults(verTask, resultLst);
              Method methodGetSeverity = verificationTaskCls.getDeclaredMethod ("getSeverity",argTypeNone);
              Enum severity = (Enum)methodGetSeverity.invoke(verTask,argumentNone);
              Trace("Got severity from the call "+ severity.toString());
              
              Class severityTypeCls = Class.forName("oracle.cluster.verification.SeverityType");
              Trace("Extracting the value for critical type");
              Enum critical = Enum.valueOf(severityTypeCls,"CRITICAL");
              Method isRebootRequiredMethod = verificationTaskCls.getDeclaredMethod ("isRebootRequiredForFixup",argTypeNone);
              Boolean isRebootRequired = (Boolean)isRebootRequiredMethod.invoke(verTask, argumentNone);

              if (!resultLst.isEmpty()) 
              {
                Trace("Task: failed with an error");
                if (critical == severity || !isIgnoreWarn) 
                {
                  for (String rstr : resultLst) 
                  {
                    errMsg += (RHPHelper.LSEP + rstr);
                  }
                }
                Trace("CVU task error message is " + errMsg);
                if (isRebootRequired) 
                {
                  errMsg += (RHPHelper.LSEP + "node reboot required to complete fixup");
                }
                if (critical == severity)
                  { fixupErrCnt++; }
                else
                  { fixupWarnCnt++; }
              }
            }
          }
          // count still holds the verification criticals, so a critical verification failure shows
          // an error even when every fixup succeeds. Example: count 1 and fixupErrCnt 0 give an
          // error. Count 0, fixupErrCnt 0 and warnCount 2 give a warning unless -ignorewarn is
          // given.
          if (count > 0 || fixupErrCnt > 0) 
          {            
            Trace("No of critical cvu fixup tasks that failed are " + fixupErrCnt);          
            Trace("No of critical cvu verification tasks that failed are " + count);
            displayErrorResult(errMsg, HELPER_VRES_EXPN_VALUE);
            return retVal;
          }
          else if (warnCount > 0 || fixupWarnCnt > 0) 
          {
            
            Trace("Number of warnings from cvu verification tasks are " + warnCount);
            Trace("Number of warnings from cvu fixup tasks are " + fixupWarnCnt);
            if (!isIgnoreWarn) 
            {
              displayWarningResult(errMsg, HELPER_VRES_WARN_VALUE);
              return retVal;
            }
          }
        }
      
      }
      catch(GIResponseFileHandlerException e) {
        // Response-file errors and errors thrown inside invoked CVU methods show their own message
        // with HELPER_VRES_EXPN_VALUE. Reflection lookup failures show a fixed RHPHELP_verify code
        // with HELPER_VRES_FAIL_VALUE instead.
        Trace(e.getMessage());
        displayErrorResult(e.getMessage(), HELPER_VRES_EXPN_VALUE);
        return retVal;
      }
      catch(ClassNotFoundException e) {
        // Can come from setupClassesAndMethods or from any later Class.forName, including those
        // inside fillVarValMap and checkFixupResults.
        Trace (e.getMessage());
        displayErrorResult("RHPHELP_verify-01", HELPER_VRES_FAIL_VALUE);
        return retVal;
      }
      catch (NoSuchMethodException e) {
        Trace (e.getMessage());
        displayErrorResult("RHPHELP_verify-02", HELPER_VRES_FAIL_VALUE);
        return retVal;
      }
      catch (NoSuchFieldException e) {
        // In verify, field lookups happen only in fillVarValMap, so this code points at a
        // VerificationAPIConstants field it could not find.
        Trace (e.getMessage());
        displayErrorResult("RHPHELP_verify-03", HELPER_VRES_FAIL_VALUE);
        return retVal;
      }
      catch (IllegalAccessException e) {
        Trace (e.getMessage());
        displayErrorResult("RHPHELP_verify-04", HELPER_VRES_FAIL_VALUE);
        return retVal;
      }
      catch (java.lang.reflect.InvocationTargetException e) {
	// InvocationTargetException wraps whatever the invoked CVU method threw, so the message of its
	// cause is traced and displayed.
	Trace(e.getCause().getMessage());
	displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
	return retVal;
      }
      catch (InstantiationException e) {
        // Object creation by reflection happens only for UserInfo in the fixup branch, so this
        // code points there.
        Trace (e.getMessage());
        displayErrorResult("RHPHELP_verify-05", HELPER_VRES_FAIL_VALUE);
        return retVal;
      }
      catch (IOException e) {
        // Reading the password line from standard input is one source of this exception.
        Trace (e.getMessage());
        displayErrorResult("RHPHELP_verify-06", HELPER_VRES_FAIL_VALUE);
        return retVal;
      }
      catch (Throwable e) { 
    	  // Catches everything the earlier catches do not, including runtime exceptions and
    	  // errors, and reports RHPHELP_verify-07.
    	  Trace(e.getMessage());
    	  displayErrorResult("RHPHELP_verify-07", HELPER_VRES_FAIL_VALUE);
    	  return retVal;
      }
      Trace("Exit verify method");
      return retVal;
  }
  
  /**
   * Uses the superclass's pre-12.2 sqlnet.ora merge for this release instead of the default
   * mergeSqlNetOra.
   */
  @Override
  public int mergeSqlNetOra(String[] args)
  {
     return super.mergeSqlNetOraPre122(args); 
  }

  /**
   * Runs the pre-upgrade stage check from the destination home's cluvfy.sbs script as an external
   * process. Only args[3] is read, and the other operands in the usage text are ignored here. The
   * outcome is shown through the display methods, and the return value is always
   * HELPER_EXEC_PASS_VALUE.
   */
  public int verifyUpgrade(String[] args)
  { 
    int retVal = HELPER_EXEC_PASS_VALUE;
    Trace("Entering verify upgrade method");
    String  dstHomePath = args[3];
    Trace("dst homepath is "+ dstHomePath);
    // Example: destination home /u01/gi gives /u01/gi/crs/sbs/cluvfy.sbs stage -pre crsinst
    // -upgrade -dest_crshome /u01/gi -dest_version 12.1.0.2.0, nine array entries in all.
    String[] cvuCmdArgs =     
      new String[9];
    // Verification runs on the local node only.
    cvuCmdArgs[0] = dstHomePath + "/crs/sbs/cluvfy.sbs";
    cvuCmdArgs[1] = "stage";
    cvuCmdArgs[2] = "-pre";
    cvuCmdArgs[3] = "crsinst";
    cvuCmdArgs[4] = "-upgrade";
    cvuCmdArgs[5] = "-dest_crshome";
    cvuCmdArgs[6] = dstHomePath;
    cvuCmdArgs[7] = "-dest_version";
    cvuCmdArgs[8] = "12.1.0.2.0";

    // The environment array passed to RuntimeExec holds only CV_HOME set to the destination home.
    String[] envs = new String[1];
    envs[0] = "CV_HOME=" + dstHomePath;
    // cvuCmd exists only for the trace. RuntimeExec receives the array itself.
    StringBuilder cvuCmd = new StringBuilder();
    for (String arg : cvuCmdArgs)
      cvuCmd.append(arg + " ");
    Trace("CVU command: " + cvuCmd);
    Trace("env = " + envs[0]);

    try {
      Class runtimeExecCls = Class.forName("oracle.ops.mgmt.nativesystem.RuntimeExec");
      
      // Create a RuntimeExec instance
      Object[] argRuntime = { cvuCmdArgs, null, envs };
      
      // RuntimeExec is loaded by name and built through its three String[] constructor, with the
      // command array, null and the environment array.
      Constructor runtimeConst = runtimeExecCls.getConstructor(String[].class, String[].class, String[].class);
      Object runtime = runtimeConst.newInstance (argRuntime);
      Class[] argTypeNone = new Class[]{};
      Object[] argumentNone = null;
      Trace("Got the RuntimeExec object");

      // Execute the command
      Method runCommandMethod = runtimeExecCls.getDeclaredMethod("runCommand", argTypeNone);
      
      // runCommand's own return value is only traced. The decision below uses the exit value from
      // getExitValue together with the captured stdout and stderr lines.
      int cmdRetVal = (Integer)runCommandMethod.invoke(runtime,argumentNone);
      Trace ("After invoking runCommand");
      
      // Get command outputs and exit value
      Method getOutputMethod = runtimeExecCls.getDeclaredMethod ("getOutput",argTypeNone);
      String[] cmdOutput = (String[])getOutputMethod.invoke (runtime,argumentNone);
      Trace ("After invoking getOutput");
      
      Method getErrorMethod = runtimeExecCls.getDeclaredMethod ("getError",argTypeNone);
      String[] cmdError = (String[])getErrorMethod.invoke (runtime,argumentNone);
      Trace ("After invoking getError");
      
      Method getExitValueMethod = runtimeExecCls.getDeclaredMethod ("getExitValue",argTypeNone);
      int exitVal = (Integer)getExitValueMethod.invoke (runtime, argumentNone);
      Trace ("After invoking getExitValue");
      Trace("retval = " + cmdRetVal); 
      Trace("exitval = " + exitVal);
      if (cmdError != null)
      {
        Trace("cmdError length = " + cmdError.length);
      }

      // Any stderr line makes verifyUpgrade report an error with the joined stderr text, whatever
      // the exit value. Each line gets NEW_LINE appended, so even a single empty line gives
      // non-empty text.
      if (cmdError != null && cmdError.length != 0)
      {
        StringBuilder error = new StringBuilder();
        for (int i = 0; i < cmdError.length; i++)
        {
          error.append(cmdError[i] + NEW_LINE);
        }
        String errorMsg = error.toString();
        Trace("CVU verification command error:" + errorMsg);
        if (errorMsg.length() > 0)
        {
          displayErrorResult(errorMsg, HELPER_VRES_EXPN_VALUE);
          return retVal;
        }
      }
      
      // Without stderr, the joined stdout is displayed as success when the exit value is 0 and as
      // an error otherwise. Example: output lines a and b with exit value 1 display a and b, each
      // followed by NEW_LINE, as an error. With neither stdout nor stderr nothing is displayed.
      if (cmdOutput != null && cmdOutput.length > 0)
      {
        StringBuilder output = new StringBuilder();
        Trace("CVU verification output:");
        for (int i = 0; i < cmdOutput.length; i++)
        {
          Trace(cmdOutput[i]);
          output.append(cmdOutput[i] + NEW_LINE);
        }
        String outputMsg = output.toString();
        if (outputMsg.length() > 0)
        {
          if (exitVal == 0)
          {
            displaySuccessResult(outputMsg, HELPER_VRES_EXPN_VALUE);
          }
          else
          {
            displayErrorResult(outputMsg, HELPER_VRES_EXPN_VALUE);
          }
          return retVal;
        }
      }

        
    } 
    catch (ClassNotFoundException e) {
      // Only reflection failures and exceptions thrown inside RuntimeExec are caught here. Runtime
      // exceptions leave the method to its caller.
      Trace(e.getMessage());
      displayErrorResult("RHPHELP_verifyUpgrade-01", HELPER_VRES_FAIL_VALUE);
      return retVal;
    }
    catch (NoSuchMethodException e) {
      Trace (e.getMessage());
      displayErrorResult("RHPHELP_verifyUpgrade-02", HELPER_VRES_FAIL_VALUE);
      return retVal;
    }    
    catch (IllegalAccessException e) {
      Trace (e.getMessage());
      displayErrorResult("RHPHELP_verifyUpgrade-03", HELPER_VRES_FAIL_VALUE);
      return retVal;
    }
    catch (java.lang.reflect.InvocationTargetException e) {
	Trace(e.getCause().getMessage());
	displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
	return retVal;
    }
    catch (InstantiationException e) {
      Trace (e.getMessage());
      displayErrorResult("RHPHELP_verifyUpgrade-04", HELPER_VRES_FAIL_VALUE);
      return retVal;
    } 
    Trace("Exit 12.1.0.2 verify upgrade method");
    return retVal;    
  }  
  
  
  /**
   * Reads each variable name by field name from a static String field of VerificationAPIConstants
   * and maps it to the matching getter of the response-file handler. A field name the class lacks
   * throws NoSuchFieldException, which verify reports as RHPHELP_verify-03. Null getter values are
   * still stored, and verify skips them later. If two fields held the same name, the later put
   * would replace the earlier value.
   */
  private void fillVarValMap(HashMap<String, String> varMap, GIResponseFileHandler12102 gihdl) throws ClassNotFoundException, 
                                                                                         NoSuchFieldException, IllegalAccessException {
    Class vCCls = Class.forName("oracle.cluster.verification.VerificationAPIConstants");
    Trace ("Come to setup the variables");
    varMap.put((String)(vCCls.getDeclaredField("VAR_ORACLE_HOME").get(null)), gihdl.getOracleHome());
    varMap.put((String)(vCCls.getDeclaredField("VAR_ORACLE_BASE").get(null)), gihdl.getOracleBase());
    varMap.put((String)(vCCls.getDeclaredField("VAR_NODE_NAME_LIST").get(null)), gihdl.getNodeListString());
    varMap.put((String)(vCCls.getDeclaredField("VAR_VOTING_LOCATIONS").get(null)), gihdl.getVotingLocations());
    varMap.put((String)(vCCls.getDeclaredField("VAR_OCR_LOCATIONS").get(null)), gihdl.getOCRLocations());
    varMap.put((String)(vCCls.getDeclaredField("VAR_ASM_DISK_DISCOVERY_STRING").get(null)), gihdl.getASMDiscoveryString());
    varMap.put((String)(vCCls.getDeclaredField("VAR_ASM_DISKGROUP_DISKS").get(null)), gihdl.getDisks());
    varMap.put((String)(vCCls.getDeclaredField("VAR_USE_IPMI").get(null)), gihdl.getIPMI());
    varMap.put((String)(vCCls.getDeclaredField("VAR_INTERCONNECT_LIST").get(null)), gihdl.getInterConnectList());
    varMap.put((String)(vCCls.getDeclaredField("VAR_CONFIGURE_GNS").get(null)), gihdl.getConfigGNS());
    varMap.put((String)(vCCls.getDeclaredField("VAR_SCAN_NAME").get(null)), gihdl.getSCANName());
    varMap.put((String)(vCCls.getDeclaredField("VAR_VIP_AUTO_CONFIG").get(null)), gihdl.getAutoConfigureClusterNodeVIP());
    varMap.put((String)(vCCls.getDeclaredField("VAR_INSTALL_OPTION").get(null)), gihdl.getInstallOption());
    varMap.put((String)(vCCls.getDeclaredField("VAR_DBA_GROUP").get(null)), gihdl.getDBAGroup());
    varMap.put((String)(vCCls.getDeclaredField("VAR_ASM_GROUP").get(null)), gihdl.getASMGroup());
    varMap.put((String)(vCCls.getDeclaredField("VAR_GNS_VIP_ADDRESS").get(null)), gihdl.getGNSVIP());
    varMap.put((String)(vCCls.getDeclaredField("VAR_GNS_DOMAIN_NAME").get(null)), gihdl.getGNSSubdomain());
    varMap.put((String)(vCCls.getDeclaredField("VAR_USE_SHARED_GNS").get(null)), gihdl.getUseSharedGNS());
 }
  
  /**
   * Fills a response file with what CVU finds on its nodes. It runs the same framework check as
   * verify, collects shared storage into disk and shared-path lists, and pairs public with private
   * interfaces. It then adds a mandatory tag and generates the file at the path it was read from.
   * args[1] is the framework home and args[2] the response file. Like verify, it always returns
   * HELPER_EXEC_PASS_VALUE and reports failures only by display.
   */
  public int discover(String[] args)
  {
    int retVal = HELPER_EXEC_PASS_VALUE;
    Trace ("Enter discover method");
    String frameworkHome = args[1];
    String responseFile  = args[2];

    Trace ("Response File input is" + args[2]);
    Trace ("Framework Home is " + args[1]);
    String errMsg = "";
    Class[] argTypeNone = new Class[]{};
    Object[] argumentNone = null;
    
    Trace("Process the input file");
    try 
    {
      setupClassesAndMethods();
      Trace("Response File path is " + responseFile );
      GIResponseFileHandler12102 gihdl = new GIResponseFileHandler12102 (responseFile, false);
      List<String> nodes = gihdl.getNodeList();
      String[] nodeListArr = getNodeListArr(nodes);
     
      Trace ("Verification task:");
      Class pathTypeCls = Class.forName ("oracle.cluster.verification.ClusterVerification$PathType");
      Trace("Verification task: Got the class type");
      Enum pathType = Enum.valueOf (pathTypeCls, "FRAMEWORK_HOME");
      Trace("Verification task: Got the enum type");

      Class[] argTypes = new Class[]{String.class, pathTypeCls};
      Method method = m_clusterVerificationCls.getDeclaredMethod("getInstance", argTypes);
      // Unlike verify, no fixup default and no variables are set. The same instance serves the
      // framework check, the storage check and the connectivity check, in that order.
      Object cvu    = method.invoke(null, frameworkHome, pathType);
      
      Class[] argTypesNodeList = new Class[]{String[].class};
      Object[] argumentNodeList = new Object[]{nodeListArr};
      Method checkMethod = m_clusterVerificationCls.getDeclaredMethod ("checkFrameworkSetup",argTypesNodeList);
      Trace("Got the method checkFrameworkSetup");
      Object resultSet = checkMethod.invoke(cvu,argumentNodeList);
      Trace("Executed the method");
      String errorMessage = getErrorMessage(resultSet);
                
      // A failed framework check ends discover before any storage or network lookup, and
      // generateResponseFile is not reached.
      if (errorMessage.length() > 0) 
      {
        displayErrorResult (errorMessage, HELPER_VRES_EXPN_VALUE);
        return retVal;
      }
      Trace("Checked the results for error messages.No error found.");
      
      Class shStorageResultSetCls = Class.forName("oracle.cluster.verification.SharedStorageResultSet");
      Class shStorageInfoCls =  Class.forName("oracle.cluster.verification.SharedStorageInfo");
      
      Method sharedStorageMethod = m_clusterVerificationCls.getDeclaredMethod ("checkSharedStorageAccessibility",argTypesNodeList);
      Trace("Got the method checkSharedStorageAccessibility");
      Object sResultSet = sharedStorageMethod.invoke(cvu,argumentNodeList);
      
      Method shStorageMethod = shStorageResultSetCls.getDeclaredMethod("getSharedStorage",argTypeNone);
      List <Object> storageList = (List<Object>)shStorageMethod.invoke(sResultSet,argumentNone);

      StringBuilder disksDiscoveredString = new StringBuilder();
      StringBuilder sharedPathDiscoveredString = new StringBuilder();
      // NFS and FILESYSTEM paths go to the shared-path list, and DISK and ISCSI paths go to the
      // disk list. Any other storage type is only traced. Each path is followed by a comma, which
      // is trimmed after the loop. Example: DISK /dev/sdb, NFS /nfs/v1 and ISCSI /dev/sdc give
      // disks /dev/sdb,/dev/sdc and shared paths /nfs/v1.
      for (Object storage : storageList)
      {
          Method getStorageMethod = shStorageInfoCls.getDeclaredMethod("getStoragePath",argTypeNone);
          String storagePath = (String)getStorageMethod.invoke(storage,argumentNone);
          Method getStorageType = shStorageInfoCls.getDeclaredMethod("getStorageType",argTypeNone);
          Enum stType = (Enum)getStorageType.invoke(storage,argumentNone);
          Class storageTypeCls = Class.forName("oracle.cluster.verification.StorageType");
          
          Enum NFS = Enum.valueOf(storageTypeCls, "NFS");
          Enum DISK = Enum.valueOf(storageTypeCls, "DISK");
          Enum ISCSI = Enum.valueOf(storageTypeCls, "ISCSI");
          Enum FILESYSTEM = Enum.valueOf(storageTypeCls,"FILESYSTEM");
          Trace("Enum recieved is:"+stType.toString());
          if (NFS == stType) 
          {
            sharedPathDiscoveredString.append(storagePath);
            sharedPathDiscoveredString.append(COMMA);
          }
          else if (DISK == stType) 
          {
            disksDiscoveredString.append(storagePath);
            disksDiscoveredString.append(COMMA);
          }
          else if (ISCSI == stType) 
          {
            disksDiscoveredString.append(storagePath);
            disksDiscoveredString.append(COMMA);
          }
          else if (FILESYSTEM == stType){
              sharedPathDiscoveredString.append(storagePath);
              sharedPathDiscoveredString.append(COMMA);
          }
          
          Trace("The path recieved is:" + storagePath);
      }
      
      // An empty list is skipped, so addDiscoveredDisks or addDiscoveredVoteDisksOCR is not called
      // when nothing of that kind was found. deleteCharAt removes only the trailing comma.
      if (disksDiscoveredString.length() != 0) 
      {
        disksDiscoveredString.deleteCharAt(disksDiscoveredString.length()-1);
        gihdl.addDiscoveredDisks(disksDiscoveredString.toString());
      }
       
      if (sharedPathDiscoveredString.length() != 0) 
      {
        sharedPathDiscoveredString.deleteCharAt(sharedPathDiscoveredString.length()-1);
        gihdl.addDiscoveredVoteDisksOCR(sharedPathDiscoveredString.toString());
      }
      Trace("Closing over here");
      
      Class nodeConnResSetCls = Class.forName("oracle.cluster.verification.NodeConnectivityResultSet");
      Class subnetInterfaceCls = Class.forName("oracle.cluster.verification.SubnetAndInterfaceInfo");
      Class networkInterfaceCls = Class.forName("oracle.cluster.verification.NetworkInterfaceInfo");
      Class intNetTypeCls = Class.forName("oracle.ops.verification.framework.network.NetworkConstants");
      Class enumNetTypeCls = Class.forName("oracle.ops.verification.framework.network.NetworkConstants$NetworkType");
      
      Method checkNodeConnectivityMethod = m_clusterVerificationCls.getDeclaredMethod ("checkNodeConnectivity",argTypesNodeList);
      Trace("Got the method checkNodeConnectivity");
      // Connectivity results are grouped by subnet. Every interface in a subnet shares that
      // subnet's type and number, which are read again for each interface.
      Object nResultSet = checkNodeConnectivityMethod.invoke(cvu,argumentNodeList);
      Method getSubnetMethod = nodeConnResSetCls.getDeclaredMethod("getAvailableSubnets",argTypeNone);
      List<Object> siInfoSubnet = (List<Object>) getSubnetMethod.invoke(nResultSet,argumentNone);            
      Trace("Got available subnets");
      ArrayList<String> privateInf = new ArrayList<String>();
      ArrayList<String> publicInf = new ArrayList<String>();
      ArrayList<String> interfaceList = new ArrayList<String>();
      
      for(Object sIInfo : siInfoSubnet) 
      {
        Method getInterfaceMethod = subnetInterfaceCls.getDeclaredMethod("getInterfaceInfo",argTypeNone);        
        List <Object> nwInfList = (List<Object>)getInterfaceMethod.invoke(sIInfo,argumentNone);
        Trace ("Got Interface info");
        
        for (Object nwinterface : nwInfList)
        {
          StringBuilder nwInterfaceDiscoveredString = new StringBuilder();
          StringBuilder interfaceString = new StringBuilder();
          Method getInfnameMethod = networkInterfaceCls.getDeclaredMethod ("getInterfaceName",argTypeNone);
          String infName = (String)getInfnameMethod.invoke(nwinterface,argumentNone);
          Method getInetAddressMethod = networkInterfaceCls.getDeclaredMethod("getInetAddress",argTypeNone);
          InetAddress inAddress = (InetAddress)getInetAddressMethod.invoke(nwinterface,argumentNone);
          String infAddress = inAddress.getHostAddress();
                                        
          Method getSubnetTypeMethod = subnetInterfaceCls.getDeclaredMethod("getSubnetType",argTypeNone);
          int subnetType = (Integer) getSubnetTypeMethod.invoke(sIInfo,argumentNone);

          Method getSubnetNumberMethod = subnetInterfaceCls.getDeclaredMethod("getSubnetNumber",argTypeNone);
          byte[] subnetNumArr = (byte[])getSubnetNumberMethod.invoke(sIInfo,argumentNone);
        
          // InetAddress.getByAddress accepts only 4- or 16-byte arrays. For any other length the
          // UnknownHostException is traced, subnetNum stays null, and StringBuilder then writes
          // the text null into the interface entry.
          String subnetNum = null;
          try 
          {
            subnetNum = InetAddress.getByAddress(subnetNumArr).getHostAddress();
          }
          catch (UnknownHostException uhe) 
          {
            Trace("SubnetNumber: Unknown Host Exception" + uhe); 
          }               
          // NETTYPE_PUBLIC and NETTYPE_PRIVATE are static integer constants, read by reflection
          // and compared with the subnet type. The PUBLIC and PRIVATE enum constants only supply
          // the type text written into interfaceString.
          Integer NETTYPE_PUBLIC = (Integer)intNetTypeCls.getDeclaredField("NETTYPE_PUBLIC").get(null);
          Integer NETTYPE_PRIVATE = (Integer)intNetTypeCls.getDeclaredField("NETTYPE_PRIVATE").get(null);
          Trace("Recived the values for public interface type " + NETTYPE_PUBLIC.intValue());
                       
          Enum pub = Enum.valueOf(enumNetTypeCls, "PUBLIC");
          Enum pri = Enum.valueOf(enumNetTypeCls, "PRIVATE");
          Trace("Recived the value : public enum  is "+pub.toString());
               
          Trace("Inf Name :" +infName+" infAddress :" +infAddress +" Subnet type: "+subnetType + " SubnetNumber: " +subnetNum);
          // Subnets of any other type add nothing. A kept interface yields two strings:
          // name:subnet:5 or name:subnet:1 for the private or public list, and name, address and
          // the enum's text separated by spaces for interfaceList. Example: eth1 on private subnet
          // S gives eth1:S:5 plus eth1, its address and the PRIVATE constant's text.
          if ((subnetType == NETTYPE_PUBLIC.intValue()) || (subnetType == NETTYPE_PRIVATE.intValue())) 
          {
            nwInterfaceDiscoveredString.append(infName);
            nwInterfaceDiscoveredString.append(COLON);
            nwInterfaceDiscoveredString.append(subnetNum);
            nwInterfaceDiscoveredString.append(COLON);

            interfaceString.append(infName);
            interfaceString.append(SPACE);
            interfaceString.append(infAddress);
            interfaceString.append(SPACE);
            
            if (NETTYPE_PRIVATE.intValue() == subnetType) 
            {
              Trace("Interface number is " + subnetType );
                            
              nwInterfaceDiscoveredString.append(PRIVATEANDASM);
              privateInf.add(nwInterfaceDiscoveredString.toString());
              interfaceString.append(pri.toString());
            }
            else if (NETTYPE_PUBLIC.intValue() == subnetType) 
            {
              nwInterfaceDiscoveredString.append(PUBLIC);
              Trace("Interface number is " + subnetType );
              publicInf.add(nwInterfaceDiscoveredString.toString());
              interfaceString.append(pub.toString());
            }
            interfaceList.add(interfaceString.toString());
          }
        }
      }
      
      // Pairs every interface of one list with every interface of the other, each pair written as
      // inner,outer. Public is the outer list unless it is empty. Example: public P with private A
      // and B gives A,P and B,P. With public only, each public entry is added alone. With private
      // only, private becomes outer and each entry is added alone. With both empty nothing is
      // added.
      ArrayList<String> outerInfListVar = publicInf;
      ArrayList<String> innerInfListVar = privateInf;

      if(publicInf.isEmpty())
      {
        outerInfListVar = privateInf;
        innerInfListVar = publicInf;
      }
      
      for (String outInf : outerInfListVar) 
      {
        if(!innerInfListVar.isEmpty())
        {
          for (String inInf : innerInfListVar) 
          {
            gihdl.addDiscoveredInterfaces(inInf+COMMA+outInf);
          }
        }
        else
        {
          gihdl.addDiscoveredInterfaces(outInf);
        }
      }
      // The full interface list and then the mandatory tag go in before the file is generated.
      // generateResponseFile receives the same path the handler was built from.
      gihdl.addDiscoveredInterfacesList(interfaceList);
      gihdl.addMandatoryTag();
      gihdl.generateResponseFile(responseFile); 
    }
    catch(GIResponseFileHandlerException e) {
      // As in verify, handler errors and errors from invoked methods show their own text with
      // HELPER_VRES_EXPN_VALUE. Lookup failures show a RHPHELP_discover code with
      // HELPER_VRES_FAIL_VALUE.
      Trace(e.getMessage());
      displayErrorResult(e.getMessage(), HELPER_VRES_EXPN_VALUE);
      return retVal;
    }   
    catch(ClassNotFoundException e) {
      Trace(e.getMessage());
      displayErrorResult("RHPHELP_discover-01", HELPER_VRES_FAIL_VALUE);
      return retVal;
    }
    catch(NoSuchMethodException e) {
      Trace (e.getMessage());
      displayErrorResult("RHPHELP_discover-02", HELPER_VRES_FAIL_VALUE);
      return retVal;
    }
    catch(NoSuchFieldException e) {
      Trace (e.getMessage());
      displayErrorResult("RHPHELP_discover-03", HELPER_VRES_FAIL_VALUE);
      return retVal;
    }
    catch(IllegalAccessException e){
      Trace(e.getMessage());
      displayErrorResult("RHPHELP_discover-04", HELPER_VRES_FAIL_VALUE);
      return retVal;
    }
    catch (java.lang.reflect.InvocationTargetException e) {
        Trace(e.getCause().getMessage());
        displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
        return retVal;
    }
    Trace ("Exit discover method");
    if (errMsg.length() > 0)
    {
      displayErrorResult(errMsg, HELPER_VRES_EXPN_VALUE);
    }
    return retVal;
    
  }
  
  /**
   * Collects the failure messages of one fixup task into resultList; an empty list afterwards
   * means verify counts the task as passed. A task with subtasks adds nothing, since its subtasks
   * have their own entries, and neither does a task whose fixup result set is null. Messages come
   * from the set-level errors when the overall status is not SUCCESSFUL, then from each failed
   * node's FixupResult. The same message may arrive from both sources, and nothing removes
   * duplicates.
   */
  private void checkFixupResults(Object verTask, List resultList) throws NoSuchMethodException, IllegalAccessException, 
                                                                ClassNotFoundException, java.lang.reflect.InvocationTargetException {
    String failedNodesString = null;
            
    Class[] argTypeNone = new Class[]{};
    Object[] argumentNone = null;
     
    // Classes are resolved by name on every call. A class that cannot be loaded throws
    // ClassNotFoundException back to verify, which reports RHPHELP_verify-01.
    Class verificationTaskCls = Class.forName("oracle.cluster.verification.VerificationTask");
    Class fixupResultSetCls = Class.forName("oracle.cluster.verification.FixupResultSet");
    Class fixupResultCls = Class.forName("oracle.cluster.verification.FixupResult");
    Class verificationErrorCls = Class.forName("oracle.cluster.verification.VerificationError");
      
    Method getElementNameMethod = verificationTaskCls.getDeclaredMethod("getElementName",argTypeNone);
    Method getDescriptionMethod = verificationTaskCls.getDeclaredMethod("getDescription",argTypeNone);      
      
    String taskName = (String)getElementNameMethod.invoke(verTask,argumentNone);
    String taskDescr = (String)getDescriptionMethod.invoke(verTask,argumentNone);
    Trace("CVU task name is " + taskName);
    Trace("CVU task description is " + taskDescr);

    Object set = null;
    Method hasSubtaskMethod = verificationTaskCls.getDeclaredMethod ("hasSubtasks",argTypeNone);
    Boolean subTasks =  (Boolean)hasSubtaskMethod.invoke(verTask, argumentNone);

    Trace("Checking if there are subtasks");
    if (!subTasks) 
    {
      Method getFixupResultSetMethod = verificationTaskCls.getDeclaredMethod("getFixupResultSet",argTypeNone);
      set = getFixupResultSetMethod.invoke(verTask,argumentNone);
      
      if (null != set) 
      {
        Method fixupStatusMethod = fixupResultSetCls.getDeclaredMethod("getFixupOverallStatus", argTypeNone);
        Enum status = (Enum)fixupStatusMethod.invoke(set,argumentNone);
        Class fixupOverStatusCls = Class.forName("oracle.cluster.verification.FixupOverallStatus");
        Trace("Extracting the values");
        Enum successful = Enum.valueOf(fixupOverStatusCls, "SUCCESSFUL");
        
        Trace("Enum successful is "+ successful.toString());
        // Any status other than the SUCCESSFUL constant, compared by identity, triggers collection
        // of the set-level errors.
        if (status != successful) 
        {
          Trace("Status is unsuccessful, get the error messages");
          Method getErrorsMethod = fixupResultSetCls.getDeclaredMethod("getErrors",argTypeNone);
          List<Object> errorSet = (List<Object>)getErrorsMethod.invoke(set,argumentNone);
          for(Object vfe: errorSet)
          {
            Method getErrorMessageMethod = verificationErrorCls.getDeclaredMethod("getErrorMessage",argTypeNone);
            String errormessage = (String)getErrorMessageMethod.invoke(vfe,argumentNone);
            Trace("Got The error set :" + errormessage);
            resultList.add(errormessage);
          }
        }
        // Failed nodes are read whatever the overall status, so a set marked SUCCESSFUL that still
        // lists failed nodes yields per-node messages.
        Method getFailedNodesMethod = fixupResultSetCls.getDeclaredMethod("getFailedNodes", argTypeNone);
        List<String> failedNodes = (List<String>)getFailedNodesMethod.invoke(set,argumentNone);

        if (failedNodes.size() > 0) {
          Trace("Fixup failed on some nodes");
        }
        for(String nodeName : failedNodes) 
        {
          StringBuffer failedMsg = new StringBuffer();
          Trace ("Failed Node ==> " + nodeName);
          if (failedNodesString != null) 
          {
            failedNodesString = failedNodesString + "," + nodeName;
          }
          else 
          {
            failedNodesString = nodeName;
          }
          // A failure while reading one node's result is caught for that node alone. Its message
          // is added to resultList, so the task still counts as failed, and the remaining nodes
          // are still checked.
          try 
          {
            Class[] argTypeNode = new Class[]{String.class};
            Object[] argumentNode = new Object[]{nodeName};
        
            Method getResultMethod = fixupResultSetCls.getDeclaredMethod("getResult", argTypeNode);
            Object vr = getResultMethod.invoke(set,argumentNode);
        
            Method getErrorsMethod = fixupResultCls.getDeclaredMethod("getErrors",argTypeNone);          
            List<Object> verErrList = (List<Object>)getErrorsMethod.invoke(vr,argumentNone);  
            Trace ("Got list of errors");
            
              for (Object verErr : verErrList) 
              {
                Method getErrorMessageMethod = verificationErrorCls.getDeclaredMethod("getErrorMessage",argTypeNone);
                String errorMessage = (String)getErrorMessageMethod.invoke(verErr, argumentNone); 
                
                Trace("Failed Node msg ==> " + errorMessage);  
                failedMsg.append(errorMessage);
                resultList.add(errorMessage);
              }
 
          } 
          catch (Exception ex) 
          {
            Trace("Got Exception " +ex.getMessage());
            resultList.add(ex.getMessage());
          }
        }
             
      }      
    }
  }
}
