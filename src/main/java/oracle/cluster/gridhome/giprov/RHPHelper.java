package oracle.cluster.gridhome.giprov;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RHPHelper
{

  public static final String LSEP = System.getProperty("line.separator");

  public static final String FSEP = System.getProperty("file.separator");

  /*
   * Delimiter for tokenizing String to String[] in helper
   */

  public static final String DOT = "\\.";

  public static final String DELIM1 = ",";

  public static final String DELIM2 = ";";

  public static final String DELIM3 = "=###=";

  public static final String EQUALS = "=";

  public static final String CLOSE_PAREN = ")";

  /*
   * Number of fields in each service description line returned when cmd
   * '-getServiceInfo' is called.
   */
  public static final int GET_SERVICE_INFO_NUM_FIELDS = 4;

  /*
   * XML Tag values
   */

  public static final String HELPER_OUTPUT_TAG_START = "<HLP_OUT>";

  public static final String HELPER_OUTPUT_TAG_END = "</HLP_OUT>";

  public static final String HELPER_ERROR_TAG_START = "<HLP_EMSG>";

  public static final String HELPER_ERROR_TAG_END = "</HLP_EMSG>";

  public static final String HELPER_EXEC_ERROR_TAG_START =
    "<HLP_IEEMSG>";

  public static final String HELPER_EXEC_ERROR_TAG_END = "</HLP_IEEMSG>";

  public static final String HELPER_WARN_TAG_START = "<HLP_WMSG>";

  public static final String HELPER_WARN_TAG_END = "</HLP_WMSG>";

  public static final String HELPER_ERES_TAG_START = "<HLP_ERES>";

  public static final String HELPER_ERES_TAG_END = "</HLP_ERES>";

  public static final int HELPER_EXEC_PASS_VALUE = 0;

  public static final int HELPER_EXEC_ERROR_VALUE = 1;

  public static final int HELPER_EXEC_WARN_VALUE = 2;

  // TAG to indicate a validation result
  public static final String HELPER_VRES_TAG_START = "<HLP_VRES>";
  public static final String HELPER_VRES_TAG_END =  "</HLP_VRES>";

  // Validation result values
  public static final int HELPER_VRES_SUCC_VALUE = 0;
  public static final int HELPER_VRES_WARN_VALUE = 1;
  public static final int HELPER_VRES_FAIL_VALUE = 2;
  public static final int HELPER_VRES_EXPN_VALUE = 3;

  /*
   * COMMAND OPTIONS
   */

  // Get the oracle owner
  public static final String CMD_GET_ORA_OWNER = "-getOracleUser";

  // Get list of inventory file
  public static final String CMD_GET_INVENTORY = "-getInventory";

  // Get list of oracle homes information for a node
  public static final String CMD_GET_ORACLE_HOMES = "-getOracleHomes";

  // Copy Database files from source to destination
  public static final String CMD_COPY_DB_FILES = "-copydbs";

  // transfer
  public static final String CMD_TRANSFER = "-transfer";

  public static final String CMD_TRANSFERNOUSEREQ = "-transferNoUserEq";

  // merge sql net configs for two nodes
  public static final String CMD_MERGE_LISTENERORA = "-mergeListenerOra";
  public static final String CMD_MERGE_TNSNAMES = "-mergeTNSNames";
  public static final String CMD_MERGE_SQLNETORA = "-mergeSqlNetOra";

  // used to determine if a specific DB path on a node is shared
  public static final String CMD_IS_SHARED_PATH = "isSharedPath";

  // check for enough space for move database
  public static final String CMD_CHECK_ENOUGH_SPACE = "-checkEnoughSpace";

  // verify
  public static final String CMD_VERIFY = "-verify";

  public static final String CMD_VERIFY_UPGRADE = "-verifyUpgrade";

  // discover DBS/Services on a node which need to 
  // moved to another node
  public static final String CMD_DISCOVER = "-discover";

  // move DBS/services from one node to another
  public static final String CMD_MOVEDB = "-moveDatabase";

  // Get Database name & home
  public static final String CMD_GET_DB_INFO = "-getDBInfo";

  // Get Database name & sid & home
  public static final String CMD_GET_DB_TYPE = "-getDBType";

  // Validate if the database is running on the specified nodes
  public static final String CMD_IS_DB_RUNNING = "-isDBRunning";

  //  Get the node on which the DB needs to be stopped
  public static final String CMD_GET_DB_STOP_NODE = "-getDBStopNode";

  // copy a directory to a list of remote nodes
  public static final String CMD_COPYDIR = "-copyDir";

  // get the cluster name
  public static final String CMD_GET_CLUSTER_NAME = "-getClusterName";

  // Get list of cluster nodes
  public static final String CMD_GET_CLUSTER_NODES = "-getClusterNodes";

  // Get list of cluster nodes with node roles
  public static final String CMD_GET_CLUSTER_NODES_ROLES = "-getClusterNodesRoles";

  // Get previous list of cluster nodes
  public static final String CMD_GET_HIST_CLUSTER_NODES = "-getHistoricalClusterNodes";

  // stop the local cluster
  public static final String CMD_STOP_CLUSTER = "-stopCluster";

  // stop cluster and location based ASM listener
  public static final String CMD_STOP_LISTENER = "-stopListener";

  // get running cluster nodes
  public static final String CMD_GET_RUNNING_NODES = "-getRunningNodes";

  // Get the list of services and associated info
  public static final String CMD_GET_SERVICE_INFO = "-getServiceInfo";

  // Get the list of HUB node names
  public static final String CMD_GET_HUB_NODES = "-getHubNodes";

  // get the list of admin managed databases running on the nodes
  public static final String CMD_GET_ADMIN_DBS = "-getAdminManagedDatabases";

  // get the list of cardinal RAC database names running on the specified nodes
  public static final String CMD_GET_RAC_DBS = "-getCardinalDatabases";

  // Relocate services if they are running
  public static final String CMD_RELOCATE_SVCS = "-relocateServices";

  // Relocate single service
  public static final String CMD_RELOCATE_SVC = "-relocateService";

  // updateOratab
  public static final String CMD_UPDATE_ORATAB = "-updateOratab";

  // Check if relevant bug fix patches are applied
  public static final String CMD_CHECK_PATCHED_BUGS = "-checkPatchedBugs";

  // Start databases
  public static final String CMD_START_DBS = "-startDatabases";

  // Stop databases
  public static final String CMD_STOP_DBS = "-stopDatabases";

  // Start Services for a database
  public static final String CMD_START_SERVICES = "-startServices";

  // Stop Services for a database
  public static final String CMD_STOP_SERVICES = "-stopServices";

  // helper options
  public static final String OPTION_IGNOREWARN = "-ignorewarn";

  public static final String OPTION_FIXUP = "-fixup";

  public static final String OPTION_SETUPSSH = "-setupSSH";

  public static final String OPTION_ROOT = "-root";

  public static final String OPTION_NOT_SPECIFIED = "NOT_SPECIFIED";

  /*
   * CVU, INSTALL, AND RELATED CONSTANTS
   */

  // CVU INSTALL OPTION

  public static final String CVU_INSTALL_OPTION = "INSTALL_OPTION";

  public static final String CVU_INSTALL_OPT_UPGRADE = "UPGRADE";

  public static final String CVU_CRS_HOME_VAR = "CRS_HOME";

  public static final String CVU_RHP_MOUNT_VAR = "RHP_MOUNT";

  public static final String CVU_RHP_MOUNT_VALUE = "true";

  /*
   * INVENTORY CONSTANTS
   */

  public static final String CVU_RAC_VERSION = "RAC_VERSION";


  /*
   * CVU OPS CONSTANTS
   */

  // CVU HOME Variable
  public static final String CVU_CV_RAC_HOME = "CV_RAC_HOME";

  /* Class method constants */

  /* Various execution methods */
  // Get Oracle owner
  protected static final String METHOD_GET_ORA_OWNER = "getOracleHomeOwner";

  // Get inventory
  protected static final String METHOD_GET_INVENTORY = "getInventoryLoc";

  // Get Oracle homes
  protected static final String METHOD_GET_ORACLE_HOMES = "getOracleHomes";

  // Copy Database files method
  protected static final String METHOD_COPY_DB_FILES = "copyDBFiles";

  // Transfer
  protected static final String METHOD_TRANSFER = "transfer";

  protected static final String METHOD_TRANSFERNOUSEREQ = "transferNoUserEq";

  // merge sql net files method
  protected static final String METHOD_MERGE_LISTENERORA = "mergeListenerOra";
  protected static final String METHOD_MERGE_SQLNETORA = "mergeSqlNetOra";
  protected static final String METHOD_MERGE_TNSNAMES = "mergeTNSNames";

  //verify
  protected static final String METHOD_VERIFY = "verify";

  protected static final String METHOD_VERIFY_UPGRADE = "verifyUpgrade";

  protected static final String METHOD_CHECK_ENOUGH_SPACE =
    "checkEnoughSpace";

  // discover 
  protected static final String METHOD_DISCOVER = "discover";

  // moveDatabase
  protected static final String METHOD_MOVEDB = "moveDatabase";

  //Get DB info
  protected static final String METHOD_GET_DB_INFO = "getDBInfo";

  // Get DB type
  protected static final String METHOD_GET_DB_TYPE = "getDBType";

  // Check if database is running or not
  protected static final String METHOD_IS_DB_RUNNING = "isDBRunning";

  // Get the node on which the database needs to be stopped
  protected static final String METHOD_GET_DB_STOP_NODE = "getDBStopNode";

  // copy OH to the specified nodes
  protected static final String METHOD_COPYDIR = "copyDir";

  // get the cluster name
  protected static final String METHOD_GET_CLUSTER_NAME = "getClusterName";

  // Get list of cluster nodes
  protected static final String METHOD_GET_CLUSTER_NODES =
    "getClusterNodes";

  // Get list of cluster nodes with roles
  protected static final String METHOD_GET_CLUSTER_NODES_ROLES =
    "getClusterNodesRoles";

  // Get list of cluster nodes from before
  protected static final String METHOD_GET_HIST_CLUSTER_NODES =
    "getHistoricalClusterNodes";

  // Stop cluster
  protected static final String METHOD_STOP_CLUSTER = "stopCluster";

  // stop cluster and location based ASM listener
  protected static final String METHOD_STOP_LISTENER = "stopListener";

  // Get running nodes
  protected static final String METHOD_GET_RUNNING_NODES =
    "getRunningNodes";

  // Get the list of services and associated info
  protected static final String METHOD_GET_SERVICE_INFO =
    "getServiceInfo";

  // Get the list of HUB node names
  protected static final String METHOD_GET_HUB_NODES =
    "getHubNodes";

  // Get the list of admin managed databases running on the nodes
  protected static final String METHOD_GET_ADMIN_DBS =
    "getAdminManagedDBs";

  // Get the list of cardinal rac databases running on the nodes
  protected static final String METHOD_GET_RAC_DBS =
    "getCardinalDBs";

  // relocate services if they are running
  protected static final String METHOD_RELOCATE_SVCS =
    "relocateServices";

  // relocate service
  protected static final String METHOD_RELOCATE_SVC =
    "relocateService";

  // updateOratab
  protected static final String METHOD_UPDATE_ORATAB = "updateOratab";

  // Check for relevant bug fix patches
  protected static final String METHOD_CHECK_PATCHED_BUGS =
    "checkPatchedBugs";

  // Start databases
  protected static final String METHOD_START_DBS =
    "startDatabases";

  // Stop databases
  protected static final String METHOD_STOP_DBS = "stopDatabases";

  // Start services for a database
  protected static final String METHOD_START_SERVICES =
    "startServices";

  // Stop services for a database
  protected static final String METHOD_STOP_SERVICES =
    "stopServices";

  /* Various constants used */
  protected static final String COMMA = ",";

  protected static final String TNSNAMES_FILE_PREFIX = "tnsnames";

  protected static final String TNSNAMES_FILE = "tnsnames.ora";

  protected static final String TNSNAMES_FILE_DIR =
    File.separator + "network" + File.separator + "admin";
  protected static final String TNSNAMES_FILE_PATH =
    TNSNAMES_FILE_DIR + File.separator + TNSNAMES_FILE;

  protected static final String LISTENER_FILE = "listener.ora";
  protected static final String LISTENER_FILE_PATH =
    TNSNAMES_FILE_DIR + File.separator + LISTENER_FILE;

  public static final String SQLNET_FILE = "sqlnet.ora";
  public static final String SQLNET_FILE_PATH =
    TNSNAMES_FILE_DIR + File.separator + SQLNET_FILE;

  protected static final String TMP_LOC =
    System.getProperty("java.io.tmpdir");

  protected static final String MV_DB_PROG_MSG_STOP_INST =
    "stopping instances of databases \"%s\" on node %s ...";

  protected static final String MV_DB_PROG_MSG_START_INST =
    "starting instances of databases \"%s\" on node %s ...";

  protected static final String MV_DB_PROG_MSG_STOP_DB =
    "stopping databases \"%s\" ...";

  protected static final String MV_DB_PROG_MSG_START_DB =
    "starting databases \"%s\" ...";

  /*
   * private class data
   */

  private static String[] m_args;

  private static String TRACE_SRVMHELPER_FNAME = "rhphelper.log";

  private static final String FILE_SEP =
    System.getProperty("file.separator");

  //array list of command-line options
  private ArrayList<CommandLineOption> m_cmdLineOptList = null;

  private Method m_outMethod = null;

  private boolean m_useTags = true;

  private static final String WALLET_LOCATION = "WALLET_LOCATION";

  private static final String DIRECTORY_KEYWORD = "DIRECTORY";

  private static final String METHOD_KEYWORD = "METHOD";

  private static final String FILE_KEYWORD = "FILE";

  private static final String FILE_NOT_FOUND = "PRCF-1003";

  // Constructor

  public RHPHelper()
  {
    try
    {
      setupTracing();
      if (System.getSecurityManager() == null)
      {
        Class nullSecurityManagerCls =
          Class.forName("oracle.ops.mgmt.security.NullSecurityManager");
        Class parameterTypes[] = new Class[] {};
        Object[] oa = null;
        Constructor secManagerConst = nullSecurityManagerCls
          .getConstructor(parameterTypes);
        Object secManagerObject = secManagerConst.newInstance(oa);
        System.setSecurityManager((SecurityManager) secManagerObject);
        Trace("Security manager is set");
      }

    }
    catch (ClassNotFoundException e)
    {
      Trace("Security manager is not set :" + e.getMessage());
    }
    catch (NoSuchMethodException e)
    {
      Trace("Security manager is not set :" + e.getMessage());
    }
    catch (InstantiationException e)
    {
      Trace("Security manager is not set :" + e.getMessage());
    }
    catch (IllegalAccessException e)
    {
      Trace("Security manager is not set :" + e.getMessage());
    }
    catch (InvocationTargetException e)
    {
      Trace("Security manager is not set :" + e.getMessage());
    }
    m_cmdLineOptList = new ArrayList<CommandLineOption>();

  }

  /**
   *   Invokes the named method of the given helper class, passing it
   *   the command-line arguments, and returns the method's result.
   * 
   */
  public int processCommandLine(String helperClassName, String methodName, String args[])
  {
    try
    {
      Trace("Invoking method " + methodName);
      Class helperClass = Class.forName(helperClassName);
      //try to invoke the method
      Class[] clsArr = new Class[1];
      clsArr[0] = args.getClass();
      Method cmdMethod = helperClass.getMethod(methodName, clsArr);
      Object[] arglist = new Object[1];
      arglist[0] = args;
      Integer retVal =
        (Integer) cmdMethod
          .invoke(helperClass.newInstance(), arglist);
      return retVal.intValue();
    }
    catch (NoSuchMethodException e)
    {
      Trace("NSME : " + e);
      displayExecutionError("RHPHELP_procCmdLine-01");
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InstantiationException e)
    {
      Trace("IE : " + e);
      displayExecutionError("RHPHELP_procCmdLine-02");
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (ClassNotFoundException e)
    {
      Trace("CNFE : " + e);
      displayExecutionError("RHPHELP_procCmdLine-03");
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalAccessException e)
    {
      Trace("IAE : " + e);
      displayExecutionError("RHPHELP_procCmdLine-04");
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InvocationTargetException e)
    {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      Trace("ITE : " + sw.toString());
      displayErrorResult("RHPHELP_procCmdLine-05", HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
  }

  /**
   * 
   *   This method may be used by a 'helper' class for adding processing
   *   support of an command-line option on their own.
   * 
   * @param key
   * @param numberOfArgs
   * @param methodName
   * @param usageInfo
   */
  public void addCommandLineOption(String key, int numberOfArgs, String methodName, String usageInfo)
  {
    CommandLineOption cmdOpt =
      new CommandLineOption(key, numberOfArgs, methodName, usageInfo);
    m_cmdLineOptList.add(cmdOpt);
  }

  /**
   *   This method displays the usage info of all command-line
   *   options using displayExecutionError().
   *   
   */
  private void displayUsage()
  {
    String usageString = "";
    for (CommandLineOption cmdOpt : m_cmdLineOptList)
    {
      cmdOpt.getKey();
      String usageInfo = cmdOpt.getUsageInfo();
      usageString = usageString + usageInfo + LSEP;
    }

    displayExecutionError(usageString);
  }

  /**
   * This private method prints out usage info of curOpt
   * 
   * @param curOpt	Option being processed
   */

  private void displayUsage(String curOpt)
  {
    String usageInfo = null;
    for (CommandLineOption cmdOpt : m_cmdLineOptList)
    {
      if (curOpt.equalsIgnoreCase(cmdOpt.getKey()))
      {
        usageInfo = cmdOpt.getUsageInfo();
        break;
      }
    }

    if (usageInfo == null)
    {
      displayExecutionError("RHPHELP_displayUsage-01");
    }
    else
    {
      displayErrorResult(usageInfo);
    }
  }

  /**
   *   This method parses arguments passed to it.
   * 
   *   The expectation is that the first argument 
   *   is a command option. Based on this given 
   *   command option the command line options list
   *   is scanned to identify a method to be called.
   *   If a method is found the method name is 
   *   returned as the return string.
   *   
   *   If no method is found null is returned.
   *   
   *   NOTE : The caller is expected to invoke the
   *   corresponding method when a non-null value 
   *   is returned
   *   
   * @param args	command-line arguments, the first being the option
   * @return name of the method processing the option, or null
   */

  public String parseArguments(String args[])
  {
    boolean argsOK = false;
    boolean found = false;
    String methodName = null;
    int numberOfArgs = -1;
    String curOpt = null;

    Trace("number of args : " + args.length);
    Trace("args : " + Arrays.asList(args).toString());

    if (args.length < 1)
    {
      return null;
    }

    Trace("more than one arg found");

    for (CommandLineOption cmdOpt : m_cmdLineOptList)
    {
      curOpt = cmdOpt.getKey();
      Trace("cmdOpt.getKey(): " + cmdOpt.getKey());
      Trace("cmdOpt.getMethod(): " + cmdOpt.getMethodName());
      if (curOpt.equalsIgnoreCase(args[0]))
      {
        // @see CommandLineOption class for what is stored in each of the components
        found = true;
        methodName = cmdOpt.getMethodName();
        numberOfArgs = cmdOpt.getNumberOfArgs();
        cmdOpt.getUsageInfo();
        break;
      }
    }

    if (found)
    {
      if (numberOfArgs != 1)
      {
        if (args.length < numberOfArgs)
        {
          Trace("incorrect number of arguments for " + args[0]);
          return null;
        }
      }

      // if we don't return null above then return the method name 
      // for calling.         
      return methodName;
    }
    else
    {
      Trace("option not supported");
    }

    return null;
  }

  public void setUseTags(boolean useTags)
  {
    m_useTags = useTags;
  }

  /**
   * Displays a result that indicates success of an operation.
   * This method accepts a list of results that will be shown to
   * console enclosed by standard tags or no tags if #setUseTags
   * is set to false.
   * 
   * @param rsltArr Result or list of results
   */

  public void displaySuccessResult(List<String> rsltArr)
  {
    if (m_useTags)
    {
      System.out.println(HELPER_OUTPUT_TAG_START);
    }

    for (String rslt : rsltArr)
    {
      System.out.println(rslt);
    }

    if (m_useTags)
    {
      System.out.println(HELPER_OUTPUT_TAG_END);
    }
  }

  public void displaySuccessResult(String rslt)
  {
    if (m_useTags)
    {
      System.out.println(HELPER_OUTPUT_TAG_START);
    }

    System.out.println(rslt);

    if (m_useTags)
    {
      System.out.println(HELPER_OUTPUT_TAG_END);
    }
  }


  public void displaySuccessResult(List<String> rslt, int status)
  {
    displaySuccessResult(rslt);
    displayVRESStatus(status);
  }

  public void displaySuccessResult(String rslt, int status)
  {
    displaySuccessResult(rslt);
    displayVRESStatus(status);
  }

  /**
   * Displays a warning result.
   * 
   * @param warning	warning message
   */

  public void displayWarningResult(String warning)
  {
    if (m_useTags)
    {
      System.out.println(HELPER_WARN_TAG_START);
    }

    System.out.println(warning);

    if (m_useTags)
    {
      System.out.println(HELPER_WARN_TAG_END);
    }
  }

  public void displayWarningResult(String warning, int status)
  {
    displayWarningResult(warning);
    displayVRESStatus(status);
  }

  /**
   * Displays error result
   * 
   * @param errMsg error Message
   */

  public void displayErrorResult(String errMsg)
  {
    if (m_useTags)
    {
      System.out.println(HELPER_ERROR_TAG_START);
    }

    System.out.println(errMsg);

    if (m_useTags)
    {
      System.out.println(HELPER_ERROR_TAG_END);
    }
  }


  public void displayErrorResult(String errMsg, int status)
  {
    displayErrorResult(errMsg);
    displayVRESStatus(status);
  }

  public void displayVRESStatus(int status)
  {
     if (m_useTags)
     {
       System.out.println(HELPER_VRES_TAG_START + status + HELPER_VRES_TAG_END);
     }
  }

  /**
   * Display error result of an execution, enclosed in the execution
   * error tags and followed by a tag indicating failed execution.
   * 
   * @param errMsg	Error message
   */

  public void displayExecutionError(String errMsg)
  {
    if (m_useTags)
    {
      System.out.println(HELPER_EXEC_ERROR_TAG_START);
    }

    System.out.println(errMsg);

    if (m_useTags)
    {
      System.out.println(HELPER_EXEC_ERROR_TAG_END);
      System.out.println(HELPER_ERES_TAG_START + "1" + HELPER_ERES_TAG_END);
    }
  }

  /**
   *   Displays a tag indicating successful execution of the operation.
   *   
   */

  public void displayExecutionSuccess()
  {
    if (m_useTags)
    {
      System.out.println(HELPER_ERES_TAG_START + "0" + HELPER_ERES_TAG_END);
    }
  }

 
  public String genTaggedOutput(String output, String tagStart, String tagEnd)
  {
    return tagStart + output + tagEnd;
  }

  /*
   * Inner class that identifies a command-line option and method to
   * process it
   */

  class CommandLineOption
  {
    // Command-line option key
    String m_key;

    // Usage text of the option
    String m_usageInfo;

    // Name of the method to process this option.
    String m_methodName;

    // Number of arguments needed to process this option
    int m_numberOfArgs;

    /**
     * Constructor 
     * 
     * @param key				Option key
     * @param numberOfArgs		Number of arguments required
     * @param methodName	Method to process option
     * @param usageInfo		Usage text of option
     */

    public CommandLineOption(String key,
                             int numberOfArgs,
                             String methodName,
                             String usageInfo)
    {
      m_key = key;
      m_numberOfArgs = numberOfArgs;
      m_methodName = methodName;
      m_usageInfo = usageInfo;
    }

    public String getKey()
    {
      return m_key;
    }

    public String getUsageInfo()
    {
      return m_usageInfo;
    }

    /**
     * Returns number of arguments required
     * 
     */

    public int getNumberOfArgs()
    {
      return m_numberOfArgs;
    }

    /**
     * Returns the method that processes this option
     * */
    public String getMethodName()
    {
      return m_methodName;
    }
  }

  protected void Trace(String text)
  {
    try
    {
      if (null == m_outMethod)
      {
        Class traceCls = Class.forName("oracle.ops.mgmt.trace.Trace");
        Class[] stringParam =
        { String.class };
        m_outMethod = traceCls.getDeclaredMethod("out", stringParam);
      }
      Object[] stringArgs =
      { text };
      m_outMethod.invoke(null, stringArgs);
    }
    // Tracing itself failed, so these are ignored rather than traced
    catch (ClassNotFoundException cnfe)
    {
    }
    catch (IllegalAccessException e)
    {
    }
    catch (java.lang.IllegalArgumentException e)
    {
    }
    catch (java.lang.reflect.InvocationTargetException e)
    {
    }
    catch (NoSuchMethodException e)
    {
    }
    catch (java.lang.NullPointerException e)
    {
    }
    catch (java.lang.ExceptionInInitializerError e)
    {
    }
  }

  protected void setupTracing()
  {
    try
    {
      Class traceCls = Class.forName("oracle.ops.mgmt.trace.Trace");
      String traceFileName = null;
      final String CFW_TRACEFILE = "srvm.rhphelper.tracefile";

      traceFileName = System.getProperty(CFW_TRACEFILE);
      Method traceEnabledMethod =
        traceCls.getDeclaredMethod("traceEnabled",
                                   new Class[]
                                   { Boolean.TYPE });
      traceEnabledMethod.invoke(null, new Object[]
      { Boolean.valueOf(true) });

      Method setTraceLevelMethod =
        traceCls.getDeclaredMethod("setTraceLevel",
                                   new Class[]
                                   { Integer.TYPE });
      setTraceLevelMethod.invoke(null, new Object[]
      { Integer.valueOf(2) });

      Method configureMethod =
        traceCls.getDeclaredMethod("configure", new Class[]
        { Boolean.TYPE, Boolean.TYPE, Boolean.TYPE,
         Boolean.TYPE, String.class, Boolean.TYPE });

      Object oa[] =
        new Object[]
        { Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(true),
         Boolean.valueOf(true), traceFileName, Boolean.valueOf(true) };
      configureMethod.invoke(null, oa);
    }
    catch (ClassNotFoundException cnfe)
    {
      Trace("Ignoring ClassNotFoundException  : " + cnfe);
    }
    catch (IllegalAccessException e)
    {
      Trace("Ignoring IllegalAccessException : " + e);
    }
    catch (java.lang.IllegalArgumentException e)
    {
      Trace("Ignoring IllegalArgumentException : " + e);
    }
    catch (java.lang.reflect.InvocationTargetException e)
    {
      Trace("Ignoring InvocationTargetException : " + e.getCause());
    }
    catch (NoSuchMethodException e)
    {
      Trace("Ignoring NoSuchMethodException : " + e);
    }
    catch (java.lang.NullPointerException e)
    {
      Trace("Ignoring NullPointerException : " + e);
    }
    catch (java.lang.ExceptionInInitializerError e)
    {
      Trace("Ignoring ExceptionInInitializerError : " + e);
    }
  }

  protected String arrToStr(String[] arr, String sep)
  {
    StringBuilder sb = new StringBuilder();

    if (arr != null)
    {
      for (String str : arr)
      {
        if (sb.length() == 0)
        {
          sb.append(str);
        }
        else
        {
          sb.append(sep).append(str);
        }
      }
    }

    return sb.toString();
  }

  protected String list2String(List<String> strList, String delim)
  {
    StringBuilder sb = new StringBuilder();

    for (String s : strList)
    {
      sb.append(s + delim);
    }

    String result = "";
    if (sb.length() > 0)
    {
      result = sb.toString().trim();
      return result.substring(0, result.length() - delim.length());
    }

    return result;
  }
}
