/*
 * Runs cluster, database and file-copy commands for a calling process and reports each result on
 * standard output inside tag pairs that the caller can parse. processCommandLine loads a helper
 * class by name and invokes one of its public methods, handing it the whole argument array.
 * parseArguments maps the first argument onto a method name through the options registered with
 * addCommandLineOption. The command methods read positional arguments from index 1 and reach the
 * cluster libraries only through Class.forName and Method.invoke; they end by printing a success,
 * error or execution-error block, usually followed by a status tag. An instance holds the tag
 * switch, the cached trace method and the option list, and the constructor sets up tracing before
 * anything is traced.
 */
package oracle.cluster.gridhome.giprov;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The RHPHelper class consists of a collection of helper functions that RHP
 * uses for performing various activities.
 *
 * Helper commands that look up the inventory location and Oracle home owner,
 * transfer directory structures to cluster nodes, and copy database and
 * sqlpatch files.
 */
public class RHPHelper
{

  /**
   * Platform line separator. displayUsage ends each usage line with it, getErrorMessage puts it in
   * front of every message it collects, and stopCluster ends each output and error line of the
   * crsctl run with it before showing them.
   */
  public static final String LSEP = System.getProperty("line.separator");

  /**
   * Platform file separator, read once when the class loads. The path building below uses
   * File.separator instead, which the platform derives from the same property.
   */
  public static final String FSEP = System.getProperty("file.separator");

  /*
   * Delimiter for tokenizing String to String[] in helper
   */

  public static final String DOT = "\\.";

  /**
   * Comma used to split and join node, database and service lists. The methods below write the
   * literal "," to the same effect, so changing this value alone changes none of their input or
   * output.
   */
  public static final String DELIM1 = ",";

  /**
   * Separates the four fields of one service record printed by the -getServiceInfo command:
   * resource name, configured nodes, running nodes and disabled nodes, in that order.
   */
  public static final String DELIM2 = ";";

  /**
   * Separates whole service records in the -getServiceInfo output. The record writer appends it
   * after every record and then cuts the last copy off, so the printed text never ends with it.
   */
  public static final String DELIM3 = "=###=";

  /**
   * This character and CLOSE_PAREN bound the DIRECTORY value inside a WALLET_LOCATION entry;
   * mergeSqlNetOraPre122 searches for "=" and ")" as literals after the DIRECTORY keyword and
   * takes the text between them as the wallet path.
   */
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

  /**
   * Closes the block opened by HELPER_OUTPUT_TAG_START. displaySuccessResult prints each tag on a
   * line of its own and prints neither of them when m_useTags is false.
   */
  public static final String HELPER_OUTPUT_TAG_END = "</HLP_OUT>";

  /**
   * Wraps messages from displayErrorResult. Unlike the execution-error tags, this block is not
   * followed by an ERES line, so the commands that need a status use the two-argument form to add
   * a VRES line after it.
   */
  public static final String HELPER_ERROR_TAG_START = "<HLP_EMSG>";

  public static final String HELPER_ERROR_TAG_END = "</HLP_EMSG>";

  /**
   * Wraps messages from displayExecutionError, which after the closing tag also prints an ERES
   * line holding HELPER_EXEC_ERROR_VALUE, for example "<HLP_ERES>1</HLP_ERES>", so the caller
   * learns that the execution as a whole failed.
   */
  public static final String HELPER_EXEC_ERROR_TAG_START =
    "<HLP_IEEMSG>";

  public static final String HELPER_EXEC_ERROR_TAG_END = "</HLP_IEEMSG>";

  /**
   * Wraps text from displayWarningResult; only the two-argument form follows the block with a VRES
   * status line.
   */
  public static final String HELPER_WARN_TAG_START = "<HLP_WMSG>";

  public static final String HELPER_WARN_TAG_END = "</HLP_WMSG>";

  /**
   * Encloses one execution status number on a single line, as printed by displayExecutionSuccess
   * and displayExecutionError, e.g. "<HLP_ERES>0</HLP_ERES>" for a pass.
   */
  public static final String HELPER_ERES_TAG_START = "<HLP_ERES>";

  public static final String HELPER_ERES_TAG_END = "</HLP_ERES>";

  /**
   * Execution status values. The command methods return 0 or 1, and processCommandLine hands that
   * number back unchanged to its own caller.
   */
  public static final int HELPER_EXEC_PASS_VALUE = 0;

  public static final int HELPER_EXEC_ERROR_VALUE = 1;

  public static final int HELPER_EXEC_WARN_VALUE = 2;

  // TAG to indicate a validation result
  public static final String HELPER_VRES_TAG_START = "<HLP_VRES>";
  /**
   * Closes the validation tag. displayVRESStatus puts the status number between the two tags on
   * one line, so a failed lookup reported with the failure value prints "<HLP_VRES>2</HLP_VRES>".
   */
  public static final String HELPER_VRES_TAG_END =  "</HLP_VRES>";

  // Validation result values
  public static final int HELPER_VRES_SUCC_VALUE = 0;
  /**
   * Most catch blocks below report a reflective setup failure with HELPER_VRES_FAIL_VALUE and a
   * fixed code, and report an exception thrown by the invoked library method with
   * HELPER_VRES_EXPN_VALUE and that exception's own message.
   */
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

  /**
   * Text that callers pass to mark a positional argument as absent. The commands compare their
   * arguments with "NOT_SPECIFIED" written out in full and turn a match into null, a default, or a
   * choice of mode.
   */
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

  /**
   * Prefix that mergeTNSNames matches as a literal, so every file directly in the source
   * network/admin directory whose name starts with "tnsnames", such as "tnsnames.ora" or
   * "tnsnames.ora.bak", is merged.
   */
  protected static final String TNSNAMES_FILE_PREFIX = "tnsnames";

  protected static final String TNSNAMES_FILE = "tnsnames.ora";

  /**
   * Relative path that begins with a separator and is appended straight onto a home path, so on a
   * system using "/" the home "/u01/h1" becomes "/u01/h1/network/admin". The home is expected
   * without a trailing separator.
   */
  protected static final String TNSNAMES_FILE_DIR =
    File.separator + "network" + File.separator + "admin";
  /**
   * Path of tnsnames.ora relative to a home, e.g. "/network/admin/tnsnames.ora" on a "/" system.
   * mergeTNSNames builds its own paths from TNSNAMES_FILE_DIR and the names it finds, not from
   * this value.
   */
  protected static final String TNSNAMES_FILE_PATH =
    TNSNAMES_FILE_DIR + File.separator + TNSNAMES_FILE;

  protected static final String LISTENER_FILE = "listener.ora";
  /**
   * Appended to both homes by mergeListenerOra, so the home "/h1" gives
   * "/h1/network/admin/listener.ora" on a system using "/".
   */
  protected static final String LISTENER_FILE_PATH =
    TNSNAMES_FILE_DIR + File.separator + LISTENER_FILE;

  public static final String SQLNET_FILE = "sqlnet.ora";
  /**
   * Appended to both homes by mergeSqlNetOra and mergeSqlNetOraPre122 to name the source and
   * target sqlnet.ora files.
   */
  public static final String SQLNET_FILE_PATH =
    TNSNAMES_FILE_DIR + File.separator + SQLNET_FILE;

  /**
   * JVM temporary directory. transfer and mergeSqlNetOraPre122 pass it as the staging directory of
   * transferDirStructureToNodes, while copyDBFiles, copySqlpatchFiles and copyDir pass the literal
   * "/tmp" in that position.
   */
  protected static final String TMP_LOC =
    System.getProperty("java.io.tmpdir");

  /**
   * Format strings with two %s slots, the database list first and the node name second.
   * moveDatabase sends the same texts to the progress listener client, written out as literals
   * there.
   */
  protected static final String MV_DB_PROG_MSG_STOP_INST =
    "stopping instances of databases \"%s\" on node %s ...";

  protected static final String MV_DB_PROG_MSG_START_INST =
    "starting instances of databases \"%s\" on node %s ...";

  /**
   * The node-less forms take only the database list; moveDatabase fills it with the comma-joined
   * names of the databases it restarts in non-rolling fashion.
   */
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

  /**
   * Reflective handle to the static trace "out" method, found on the first Trace call and reused
   * afterwards. If the lookup fails it stays null, so every later Trace call repeats the lookup
   * and fails quietly again.
   */
  private Method m_outMethod = null;

  /**
   * When false, the display methods print only the raw text: no surrounding tags and no ERES or
   * VRES status lines.
   */
  private boolean m_useTags = true;

  private static final String WALLET_LOCATION = "WALLET_LOCATION";

  private static final String DIRECTORY_KEYWORD = "DIRECTORY";

  private static final String METHOD_KEYWORD = "METHOD";

  private static final String FILE_KEYWORD = "FILE";

  /**
   * The merge commands test failure messages for this same code, written as a literal, and treat
   * such a failure as a pass.
   */
  private static final String FILE_NOT_FOUND = "PRCF-1003";

  // Constructor

  public RHPHelper()
  {
    // Tracing is configured before anything else so the security-manager outcome below reaches the
    // trace log.
    try
    {
      setupTracing();
      // A security manager is installed only when none is present. Its class is loaded by name, so
      // each reflective failure just leaves the JVM without one, is traced, and construction
      // continues.
      if (System.getSecurityManager() == null)
      {
        Class nullSecurityManagerCls =
          Class.forName("oracle.ops.mgmt.security.NullSecurityManager");
        // An empty parameter array selects the public no-argument constructor; newInstance accepts
        // a null argument array for a constructor with no parameters.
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
    // Created after the try so the option list exists even when the security-manager setup failed;
    // addCommandLineOption, parseArguments and both displayUsage forms all read it.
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
      // The helper class is loaded and a new instance is made on every call, so it needs an
      // accessible no-argument constructor; a class that cannot be instantiated is reported with
      // code 02, an inaccessible one with code 04.
      Class helperClass = Class.forName(helperClassName);
      //try to invoke the method
      Class[] clsArr = new Class[1];
      // The lookup wants a public method, possibly inherited, whose only parameter is String[];
      // the runtime class of args supplies that parameter type.
      clsArr[0] = args.getClass();
      Method cmdMethod = helperClass.getMethod(methodName, clsArr);
      // args is placed as the single element of a one-slot array so invoke passes the array itself
      // as one argument instead of spreading its strings over several parameters.
      Object[] arglist = new Object[1];
      arglist[0] = args;
      // The target must return int: invoke boxes it, and the cast plus intValue unwrap it, so the
      // helper's own status becomes the return value of this method.
      Integer retVal =
        (Integer) cmdMethod
          .invoke(helperClass.newInstance(), arglist);
      return retVal.intValue();
    }
    catch (NoSuchMethodException e)
    {
      // Each reflective failure gets its own code, shown as an execution error, which also prints
      // an ERES line carrying HELPER_EXEC_ERROR_VALUE.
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
      // When the invoked command itself throws, its whole stack trace goes only to the trace log;
      // the caller sees a fixed code with the exception status value and an execution error
      // return.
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
    // Options are appended in call order. parseArguments scans that order and stops at the first
    // key equal to the argument ignoring case, so a key registered twice only ever resolves to its
    // first registration.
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
    // Builds one block from every registered option's usage text, each followed by LSEP, so two
    // options give usage1 + LSEP + usage2 + LSEP. It is shown as an execution error, so an ERES
    // error line follows it; with no options only the empty text is shown.
    String usageString = "";
    for (CommandLineOption cmdOpt : m_cmdLineOptList)
    {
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
    // Looks up one option's usage text by key, ignoring case. An unknown key shows a fixed code as
    // an execution error, while a known one is shown as a plain error block with no status line.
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

    // An empty argument array returns null at once, before the option list is scanned.
    if (args.length < 1)
    {
      return null;
    }

    Trace("more than one arg found");

    // Keys are compared ignoring case, so "-GETINVENTORY" selects the same option as
    // "-getInventory"; the first match ends the scan.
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
        break;
      }
    }

    if (found)
    {
      // A registered count of 1 skips the length check; any other count must not exceed
      // args.length, and the count includes the option token itself. With count 3, {"-x","a"} has
      // length 2 and yields null, while {"-x","a","b"} returns the method name. A count of 0 or
      // below always passes, since args holds at least one element here.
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

    // Reached only when no key matched, after the unsupported option has been traced.
    return null;
  }

  /**
   * Affects only output printed after the call, because every display method reads the flag afresh
   * each time it prints.
   */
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
    // Each element goes on its own line between the output tags; an empty list prints only the tag
    // pair, or nothing at all when tags are off.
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

  /**
   * println prints a null argument as the text "null", which is what getOracleHomeOwner shows when
   * the owner lookup returns null.
   */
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
    // The data block comes first and the VRES line second, so a reader sees the result and then
    // its validation status, e.g. "<HLP_VRES>0</HLP_VRES>" after a successful lookup.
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
    // Same shape as a success block but with warning tags; the one-argument form adds no status
    // line.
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
    // Error block without a status line; most failure paths in the commands call the two-argument
    // form so that a VRES line follows the message.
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
     // Prints nothing when tags are off, so untagged output carries no status at all and a caller
     // relying on the VRES line gets none.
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
    // Unlike displayErrorResult, this marks the whole execution as failed: after the message it
    // adds an ERES line with HELPER_EXEC_ERROR_VALUE, but only while tags are on.
    if (m_useTags)
    {
      System.out.println(HELPER_EXEC_ERROR_TAG_START);
    }

    System.out.println(errMsg);

    if (m_useTags)
    {
      System.out.println(HELPER_EXEC_ERROR_TAG_END);
      System.out.println(HELPER_ERES_TAG_START + HELPER_EXEC_ERROR_VALUE + HELPER_ERES_TAG_END);
    }
  }

  /**
   *   Displays a tag indicating successful execution of the operation.
   *   
   */

  public void displayExecutionSuccess()
  {
    // Prints "<HLP_ERES>0</HLP_ERES>" when tags are on and nothing otherwise.
    if (m_useTags)
    {
      System.out.println(HELPER_ERES_TAG_START + HELPER_EXEC_PASS_VALUE + HELPER_ERES_TAG_END);
    }
  }

 
  /**
   * Joins the three strings with no line breaks, unlike the display methods, and does not look at
   * m_useTags; ("x", "<A>", "</A>") gives "<A>x</A>".
   */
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
      // Values are stored as given, without checks. parseArguments calls equalsIgnoreCase on the
      // stored key, so a registered key must not be null.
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
      // The count includes the option token at args[0], because parseArguments compares it with
      // the length of the full argument array.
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
      // The lookup happens once and the handle is cached in m_outMethod. out is then invoked with
      // a null receiver, which works only because it is a static method.
      if (null == m_outMethod)
      {
        Class traceCls = Class.forName("oracle.ops.mgmt.trace.Trace");
        Class[] stringParam =
        { String.class };
        m_outMethod = traceCls.getDeclaredMethod("out", stringParam);
      }
      // The message travels as the single element of an Object array, matching the one String
      // parameter of out.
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
      // The trace class is optional at run time. If any step fails, the exception text is handed
      // to Trace, which itself does nothing when the trace class cannot be used, so a failed setup
      // leaves no visible trace.
      Class traceCls = Class.forName("oracle.ops.mgmt.trace.Trace");
      String traceFileName = null;
      final String CFW_TRACEFILE = "srvm.rhphelper.tracefile";

      // The trace file name comes from the system property srvm.rhphelper.tracefile and is null
      // when the property is unset; it is passed to configure exactly as read.
      traceFileName = System.getProperty(CFW_TRACEFILE);
      Method traceEnabledMethod =
        traceCls.getDeclaredMethod("traceEnabled",
                                   new Class[]
                                   { Boolean.TYPE });
      // Three static calls in this order: enable tracing, set the level, then configure the
      // output. The level value 2 and the six configure arguments are passed through unchanged.
      traceEnabledMethod.invoke(null, new Object[]
      { Boolean.valueOf(true) });

      Method setTraceLevelMethod =
        traceCls.getDeclaredMethod("setTraceLevel",
                                   new Class[]
                                   { Integer.TYPE });
      setTraceLevelMethod.invoke(null, new Object[]
      { Integer.valueOf(2) });

      // configure is found by its exact signature of four booleans, a String, then one more
      // boolean, so the argument array below must keep exactly that order and those wrapper types.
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

  /**
   * Joins with sep between elements but adds sep only once the builder is non-empty, so empty
   * leading strings leave no separator: {"", "a"} with "," gives "a", {"a", "b"} gives "a,b", and
   * a null array gives "".
   */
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

  /**
   * Appends delim after every element, trims surrounding whitespace, then cuts delim.length()
   * characters off the end: ["n1","n2"] with "," becomes "n1,n2," and then "n1,n2". An empty list
   * gives "". Trimming runs before the cut, so callers pass delimiters without surrounding
   * whitespace, as the "," used here.
   */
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

  /**
   * Calls getInventoryFileLocation of VerificationUtil to get the inventory location
   * 
   * @param String[] args[] - Arguments for command
   * @return 0 on success, 1 on failure
   */
  public int getInventoryLoc(String[] args)
  {

    // Starts empty so the length check below always has a value to test; every catch block returns
    // before reaching it.
    String inventoryLoc = "";

    try {
      // The utility class is loaded and instantiated by name, and its no-argument
      // getInventoryFileLocation supplies a file path that is then reduced to a directory.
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
      displayErrorResult("RHPHELP_getInventoryLoc-01", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InstantiationException e) {
      Trace("getInventoryLoc-InstantiationException : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-02", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalAccessException e) {
      Trace("getInventoryLoc-IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-03", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalArgumentException e) {
      Trace("getInventoryLoc-IllegalArgumentException : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-04", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InvocationTargetException e) {
      // An exception raised by getInventoryFileLocation itself is shown with its own message and
      // the exception status; the other branches show a fixed code with the failure status.
      Trace("getInventoryLoc-InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (NoSuchMethodException e) {
      Trace("getInventoryLoc-NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-05", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (NullPointerException e) {
      Trace("getInventoryLoc-NullPointerException : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-06", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (ExceptionInInitializerError e) {
      Trace("getInventoryLoc-ExceptionInInitializerError : " + e);
      displayErrorResult("RHPHELP_getInventoryLoc-07", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }

    // An empty path counts as a failed lookup and is reported with code 08 before any path
    // handling.
    if (inventoryLoc.length() == 0) {
      Trace("getInventoryFileLocation method failed..");
      displayErrorResult("RHPHELP_getInventoryLoc-08", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    else {
      Trace(
        "getInventoryFileLocation method returned :" + inventoryLoc);
    }

    // getInventoryFileLocation returns a file path; pass on the directory two levels above it
    if (inventoryLoc != null && inventoryLoc.length() > 0) {
      // Climbs two directory levels: "/a/b/c.xml" gives parent "/a/b" and then "/a", which is
      // shown. A bare file name with no parent is passed on unchanged, and "/c.xml" has parent "/"
      // whose own parent is null, so the text "null" would be printed.
      File invFile = new File(inventoryLoc);
      String parentDir = invFile.getParent();
      if (parentDir != null) {
        invFile = new File(parentDir);
        inventoryLoc = invFile.getParent();
      }
    }
    Trace("Returning :" + inventoryLoc);
    // Send the result to standard output to display to user
    displaySuccessResult(inventoryLoc, HELPER_VRES_SUCC_VALUE);
    return HELPER_EXEC_PASS_VALUE;
  }

  /**
   * Get the Oracle home owner
   * 
   * @param String[] args[] - Arguments for command
   * @return 0 on success, 1 on failure
   */
  public int getOracleHomeOwner(String[] args)
  {
    // args[1] is the home whose owner is wanted. It is read before the try, so a shorter array
    // fails before any result or error block is displayed here.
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
      // getOracleUser is invoked on a fresh Util instance with the home as its first String
      // argument and null as its second.
      owner =
          (String) method.invoke(utilClass.newInstance(),
                                 new Object[] { oracleHome, null });
    }
    catch (ClassNotFoundException e) {
      Trace("getOracleHomeOwner-ClassNotFoundException  : " + e);
      displayErrorResult("RHPHELP_getOraOwner-01", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InstantiationException e) {
      Trace("getOracleHomeOwner-InstantiationException : " + e);
      displayErrorResult("RHPHELP_getOraOwner-02", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalAccessException e) {
      Trace("getOracleHomeOwner-IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getOraOwner-03", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalArgumentException e) {
      Trace("getOracleHomeOwner-IllegalArgumentException : " + e);
      displayErrorResult("RHPHELP_getOraOwner-04", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InvocationTargetException e) {
      Trace("getOracleHomeOwner-InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (NoSuchMethodException e) {
      Trace("getOracleHomeOwner-NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getOraOwner-05", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (NullPointerException e) {
      Trace("getOracleHomeOwner-NullPointerException : " + e);
      displayErrorResult("RHPHELP_getOraOwner-06", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (ExceptionInInitializerError e) {
      Trace("getOracleHomeOwner-ExceptionInInitializerError : " + e);
      displayErrorResult("RHPHELP_getOraOwner-07", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    Trace("Executed getOracleUser method");
    // Send the result to standard output to display to user
    displaySuccessResult(owner, HELPER_VRES_SUCC_VALUE);

    return HELPER_EXEC_PASS_VALUE;
  }

  /**
   * Transfer a file/directory
   * 
   * @param String[] args[] - Arguments for command
   * @return 0 on success, 1 on failure
   */
  public int transfer(String[] args)
  {
    // The exception class and its three accessors are declared outside the try so the
    // InvocationTargetException handler can use them to pull per-node details; they stay null if
    // their own lookup failed.
    Class remFileOpExceptionCls = null;
    Method getErrorMessage = null;
    Method getErrorMessages = null;
    Method getException = null;

    // Node names are split before the try so the failure handler can walk them; args[2] holds them
    // comma-separated, e.g. "n1,n2" becomes {"n1","n2"}.
    String[] nodeNames = args[2].split(",");
    try {
      remFileOpExceptionCls = Class.forName("oracle.ops.mgmt.cluster.RemoteFileOperationException");
      getErrorMessage = remFileOpExceptionCls.getMethod("getErrorMessage", new Class[] {String.class});
      getErrorMessages = remFileOpExceptionCls.getMethod("getErrorMessages", new Class[] {String.class});
      getException = remFileOpExceptionCls.getMethod("getException", new Class[] {String.class});

      // Remaining layout: args[1] home, args[3] source path, args[4] comma-separated destination
      // paths, and an optional args[5] exclude list file, which is null when fewer than six
      // arguments were given.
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
      // Seven parameters: home, nodes, source path, the slot where copyDBFiles passes its
      // include-list file and which is null here, the exclude list, the staging directory, and the
      // destination paths.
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
      displayErrorResult("RHPHELP_transfer-03", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InstantiationException e) {
      Trace("transfer-InstantiationException : " + e);
      displayErrorResult("RHPHELP_transfer-04", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalAccessException e) {
      Trace("transfer-IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_transfer-05", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalArgumentException e) {
      Trace("transfer-IllegalArgumentException : " + e);
      displayErrorResult("RHPHELP_transfer-06", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InvocationTargetException e) {
      
      Throwable cause = e.getCause();
      Trace("transfer-InvocationTargetException : " + cause.getClass().getName()+" : "+cause);
      StringBuilder detailedError = new StringBuilder();
      // Per-node detail is gathered only when the cause is exactly RemoteFileOperationException,
      // compared by class, so a subclass of it gets only the top-level message.
      if (cause.getClass().equals(remFileOpExceptionCls)) {
        for (String node: nodeNames) {
          try {
            Trace("failed node : "+node);
            // For each node the single message wins, then the message array joined with newlines,
            // then the message of a stored exception; with no single message and {"a","b"}, "a\nb"
            // is used. When all three are null, the text "null" becomes that node's line.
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
            // A failure while reading one node's details is traced and the loop moves on to the
            // next node.
            Trace("ignoring exception : "+ie.getMessage());
          } catch (InvocationTargetException ie) {
            Trace("ignoring exception : "+ie.getCause().getMessage());
          }
        }
      }
      // The shown text is the cause's own message, a newline, then one line per node gathered
      // above, e.g. "copy failed\nn1 error\nn2 error\n".
      displayErrorResult(cause.getMessage()+"\n"+detailedError.toString(), HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (NoSuchMethodException e) {
      Trace("transfer-NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_transfer-07", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (NullPointerException e) {
      Trace("transfer-NullPointerException : " + e);
      displayErrorResult("RHPHELP_transfer-08", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (ExceptionInInitializerError e) {
      Trace("transfer-ExceptionInInitializerError : " + e);
      displayErrorResult("RHPHELP_transfer-09", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }

    Trace("Executed transfer command");
    // Success prints nothing; the caller sees only the returned pass value.
    return HELPER_EXEC_PASS_VALUE;
  }

  /**
   * Copy DB files
   * 
   * @param String[] args[] - Arguments for command
   * @return 0 on success, 1 on failure
   */
  public int copyDBFiles(String[] args)
  {
    // args[1] source home, args[2] destination home and an optional args[3] database name; without
    // a name the whole dbs directory is copied.
    String srcHome = args[1];
    String dstHome = args[2];
    String dbName = (args.length > 3) ? args[3] : null;

    // Both directories end with a separator, e.g. "/h1" becomes "/h1/dbs/" on a "/" system; these
    // are the source and destination handed to the transfer.
    String srcDBsDir = srcHome + File.separator + "dbs" + File.separator;
    String dstDBsDir = dstHome + File.separator + "dbs" + File.separator;

    File includeFile = null;
    
    try {
      // Short host name, the part before the first dot, e.g. "host1.dom" gives "host1"; it names
      // the per-server attributes below and the single node the copy runs on.
      String localhost = InetAddress.getLocalHost().getHostName().split("\\.")[0];
      // Instance-name lookups, file filtering and the include list happen only when a database
      // name was given.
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

        // The two instance-name attributes are read only when isCluster reports a cluster;
        // otherwise both stay null.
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
            // The per-server attribute name embeds the short host name, e.g.
            // "USR_ORA_INST_NAME@SERVERNAME(host1)".
            String usrInstAttrName = "USR_ORA_INST_NAME@SERVERNAME("+localhost+")";
            Object usrInstAttr = getAttribute.invoke(crsRes, usrInstAttrName);
            // The value is trimmed before use; a lookup failure other than the two tolerated codes
            // ends the command with the library message.
            usrInstAttrVal = ((String) getAttributeValue.invoke(usrInstAttr)).trim();
            Trace("user-configured instance name : "+usrInstAttrVal);
          } catch (InvocationTargetException usrInstErr) {
            Trace("failed to retrieve USR_ORA_INST per-X attr : "+usrInstErr.getCause().getMessage());
            // PRCR-1029 and PRCR-1097 errors in retrieving the user-configured instance name are ignored
            if (!(usrInstErr.getCause().getMessage().contains("PRCR-1029")) &&
                !(usrInstErr.getCause().getMessage().contains("PRCR-1097"))) {
              displayErrorResult(usrInstErr.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
              return HELPER_EXEC_ERROR_VALUE;
            }
          }

          /*
           * Get generated instance names
           */
          
          try {
            // Same lookup for the generated instance name, with the same two codes tolerated.
            String genInstAttrName = "GEN_USR_ORA_INST_NAME@SERVERNAME("+localhost+")";
            Object genInstAttr = getAttribute.invoke(crsRes, genInstAttrName);
            genInstAttrVal = ((String) getAttributeValue.invoke(genInstAttr)).trim();
            Trace("generated instance name : "+genInstAttrVal);
          } catch (InvocationTargetException genInstErr) {
            Trace("failed to retrieve GEN_USR_ORA_INST per-X attr : "+genInstErr.getCause().getMessage());
            // PRCR-1029 and PRCR-1097 errors in retrieving the generated instance name are ignored
            if (!(genInstErr.getCause().getMessage().contains("PRCR-1029")) &&
                !(genInstErr.getCause().getMessage().contains("PRCR-1097"))) {
              displayErrorResult(genInstErr.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
              return HELPER_EXEC_ERROR_VALUE;
            }
          }
        }

        // String.contains throws on a null argument, so a null attribute value becomes the fixed
        // string "0invalid)" before the filter below uses both names.
        String usrInstName = (usrInstAttrVal != null) ? usrInstAttrVal : "0invalid)";
        String genInstName = (genInstAttrVal != null) ? genInstAttrVal : "0invalid)";
        Trace("Finding relevant files in "+srcDBsDir);
        File srcDir = new File(srcDBsDir);
        // Keeps every file whose name contains the database name or either instance name: with
        // database "db1" and instance "db11", both "initdb11.ora" and "spfiledb1.ora" match. The
        // match is by substring, so files of a database named "db10" match "db1" too. If the dbs
        // directory is missing, listFiles returns null and the loop below fails with a
        // NullPointerException, reported as code 08.
        File[] dbFiles = srcDir.listFiles(new FilenameFilter() {
          @Override
          public boolean accept(File dir, String name)
            {
              return name.contains(dbName) ||
                     name.contains(usrInstName) ||
                     name.contains(genInstName);
            }
        });

        // The include file name carries a fourteen-digit year-to-second stamp and sits under /tmp.
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        includeFile = new File("/tmp/include"+sdf.format(new Date()));
        // One absolute path per line. The file is removed only when the JVM exits, so it is still
        // there while the transfer reads it.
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
      // Source and destination are both on the local node; the include file is passed only when a
      // database name was given, and "/tmp" is the staging directory.
      transferDirStructureToNodes.invoke(clusterCmdObj, srcHome, new String[] {localhost}, srcDBsDir, 
                                         (dbName != null) ? includeFile.getAbsolutePath() : null, 
                                         null, "/tmp", new String[] {dstDBsDir});
      
      // The sqlpatch copy runs after the dbs copy. Its InvocationTargetException reaches the
      // handler below and shows the library message; its wrapped exceptions reach the final
      // catch-all and show code 10.
      copySqlpatchFiles(srcHome, dstHome);

    } catch (UnknownHostException e) {
      Trace("copydbs-UnknownHostException  : "+e);
      displayErrorResult("RHPHELP_copyDBFiles-01", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (FileNotFoundException e) {
      Trace("copydbs-FileNotFoundException  : "+e);
      displayErrorResult("RHPHELP_copyDBFiles-02", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (ClassNotFoundException e) {
      Trace("copydbs-ClassNotFoundException  : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-03", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InstantiationException e) {
      Trace("copydbs-InstantiationException : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-04", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalAccessException e) {
      Trace("copydbs-IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-05", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalArgumentException e) {
      Trace("copydbs-IllegalArgumentException : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-06", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InvocationTargetException e) {
      Trace("copydbs-InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (NoSuchMethodException e) {
      Trace("copydbs-NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-07", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (NullPointerException e) {
      Trace("copydbs-NullPointerException : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-08", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (ExceptionInInitializerError e) {
      Trace("copydbs-ExceptionInInitializerError : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-09", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (Exception e) {
      // Catch-all for any other Exception, including the failures copySqlpatchFiles wraps in a
      // plain Exception.
      Trace("copydbs-Exception : " + e);
      displayErrorResult("RHPHELP_copyDBFiles-10", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }

    Trace("Executed copy command");
    return HELPER_EXEC_PASS_VALUE;
  }

  /**
   * Copies into the destination's sqlpatch directory only the numerically named patch
   * subdirectories of the source that the destination lacks. Unlike copyDBFiles, it names the
   * local node by its canonical host name. Checked failures are rethrown wrapped in Exception,
   * except InvocationTargetException, which passes through unchanged.
   */
  public void copySqlpatchFiles(String srcHome, String dstHome) throws InvocationTargetException, Exception {
    String srcSqlDir = srcHome + File.separator + "sqlpatch";
    String dstSqlDir = dstHome + File.separator + "sqlpatch";

    File includeFile = null;
    try {
      String localhost = InetAddress.getLocalHost().getCanonicalHostName();
      List<String> srcPatches = new ArrayList<String>();
      List<String> dstPatches = new ArrayList<String>();
      
      Trace(String.format("retrieving sub-directories in src home %s", srcSqlDir));
      // getSubDirectories returns an empty list for a missing or unreadable directory, so a source
      // without a sqlpatch directory copies nothing.
      List<File> srcSqlSubDirs = getSubDirectories(srcSqlDir);
      for (File srcSqlSubDir: srcSqlSubDirs) {
        String subDirName = srcSqlSubDir.getName();
        Trace(String.format("src home's sqlpatch dir contains dir %s", subDirName));
        // only dirs with numeric names are treated as patch dirs
        try {
          // Integer.valueOf decides what counts as a patch: "12345" is kept, while "abc" or
          // "9999999999", which is beyond int range, throws NumberFormatException and is skipped.
          Integer.valueOf(subDirName);
          Trace(String.format("src home contains patch %s", subDirName));
          srcPatches.add(subDirName);
        } catch (NumberFormatException intErr) {
          Trace(String.format("ignoring sub-dir %s", subDirName));
          // ignore non-number sub-dir names
        }
      }

      Trace(String.format("retrieving sub-directories in dest home %s", dstSqlDir));
      // Same scan on the destination home, collected only to be subtracted from the source list.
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

      // Name-based difference: source {"1","2"} and destination {"2"} leave {"1"}. When nothing
      // remains, no include file is written and no transfer runs.
      srcPatches.removeAll(dstPatches);
      if (!srcPatches.isEmpty()) {
        Trace(String.format("sql scripts for patches %s will be copied to dst home", srcPatches));
        
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        includeFile = new File("/tmp/include"+sdf.format(new Date()));
        PrintWriter writer = new PrintWriter(includeFile);
        // Writes bare directory names, relative to the source sqlpatch directory, whereas
        // copyDBFiles writes absolute paths.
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
        // Same call shape as in copyDBFiles: local node only, include list as the fourth argument,
        // "/tmp" staging, and the destination sqlpatch directory as the single target.
        transferDirStructureToNodes.invoke(clusterCmdObj, srcHome, new String[] {localhost}, srcSqlDir, 
                                           includeFile.getAbsolutePath(),
                                           null, "/tmp", new String[] {dstSqlDir});
      }
    } catch (FileNotFoundException e) {
      Trace("copysql-FileNotFoundException  : "+e.getMessage());
      // Checked failures are wrapped in a plain Exception; copyDBFiles reports those through its
      // catch-all with code 10.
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
      // Rethrown unchanged so copyDBFiles can show the library's own message with the exception
      // status.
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



	public int mergeListenerOra(String args[]) {
		// args[1] source home and args[2] target home; the listener.ora paths are formed by plain
		// string appends.
		String srcHome = args[1];
		String tgtHome = args[2];
		Trace("Merging listener.ora files ...");
		String srcFile = srcHome + LISTENER_FILE_PATH;
		String tgtFile = tgtHome + LISTENER_FILE_PATH;
		Class nodeAppsFactoryCls = null, invalidFileExceptionCls = null;
		try {
			// InvalidFileException is loaded before the factory, so its absence is reported as
			// code 01 just like a missing factory class.
			invalidFileExceptionCls = Class
					.forName("oracle.cluster.nodeapps.InvalidFileException");
			nodeAppsFactoryCls = Class
					.forName("oracle.cluster.nodeapps.NodeAppsFactory");
			Method getInstance = nodeAppsFactoryCls
					.getDeclaredMethod("getInstance");
			// getInstance is static, hence the null receiver; the factory object it returns is the
			// receiver of the merge call.
			Object naf = getInstance.invoke(null);
			Trace("Created NodeAppsFactory object");
			Method mergeListenerOra = nodeAppsFactoryCls.getDeclaredMethod(
					"mergeListenerOra",
					new Class[] { String.class, String.class });
			// The factory merges the source file into the target file; nothing is printed on
			// success.
			mergeListenerOra.invoke(naf, srcFile, tgtFile);
		} catch (ClassNotFoundException e) {
			Trace("mergeLsnr12c-ClassNotFoundException  : " + e);
			displayErrorResult("RHPHELP_mergeLsnr12c-01", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (IllegalAccessException e) {
			Trace("mergeLsnr12c-IllegalAccessException : " + e);
			displayErrorResult("RHPHELP_mergeLsnr12c-02", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (IllegalArgumentException e) {
			Trace("mergeLsnr12c-IllegalArgumentException : " + e);
			displayErrorResult("RHPHELP_mergeLsnr12c-03", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (InvocationTargetException e) {
			Throwable tCause = e.getCause();
			Trace("mergeLsnr12c-InvocationTargetException : " + tCause);
			// PRCF-1003 is not treated as an error
			if (!tCause.getMessage().contains("PRCF-1003")) {
				// Any other library failure is shown with its own message and the exception
				// status, and the command returns the error value.
				displayErrorResult(tCause.getMessage(), HELPER_VRES_EXPN_VALUE);
				return HELPER_EXEC_ERROR_VALUE;
			}
		} catch (NoSuchMethodException e) {
			Trace("mergeLsnr12c-NoSuchMethodException : " + e);
			displayErrorResult("RHPHELP_mergeLsnr12c-04", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (NullPointerException e) {
			Trace("mergeLsnr12c-NullPointerException : " + e);
			displayErrorResult("RHPHELP_mergeLsnr12c-05", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (ExceptionInInitializerError e) {
			Trace("mergeLsnr12c-ExceptionInInitializerError : " + e);
			displayErrorResult("RHPHELP_mergeLsnr12c-06", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}
		Trace("Completed merging lsnrs");
		return HELPER_EXEC_PASS_VALUE;
	}

	public int mergeSqlNetOra(String args[]) {
		String srcHome = args[1];
		String tgtHome = args[2];
		Trace("Merging sqlnet.ora files ...");
		String srcFile = srcHome + SQLNET_FILE_PATH;
		String tgtFile = tgtHome + SQLNET_FILE_PATH;
		Class nodeAppsFactoryCls = null, invalidFileExceptionCls = null;
		try {
			invalidFileExceptionCls = Class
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
			// Unlike the listener merge, the sqlnet merge receives both home paths in addition to
			// the two file paths.
			mergeSqlNet.invoke(naf, srcFile, tgtFile, srcHome, tgtHome);
		} catch (ClassNotFoundException e) {
			Trace("mergeSqlNetOra12c-ClassNotFoundException  : " + e);
			displayErrorResult("RHPHELP_mergeSqlNetOra12c-01", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (IllegalAccessException e) {
			Trace("mergeSqlNetOra12c-IllegalAccessException : " + e);
			displayErrorResult("RHPHELP_mergeSqlNetOra12c-02", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (IllegalArgumentException e) {
			Trace("mergeSqlNetOra12c-IllegalArgumentException : " + e);
			displayErrorResult("RHPHELP_mergeSqlNetOra12c-03", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (InvocationTargetException e) {
			Throwable tCause = e.getCause();
			Trace("mergeSqlNetOra12c-InvocationTargetException : " + tCause);
			// PRCF-1003 is not treated as an error
			if (!tCause.getMessage().contains("PRCF-1003")) {
				displayErrorResult(tCause.getMessage(), HELPER_VRES_EXPN_VALUE);
				return HELPER_EXEC_ERROR_VALUE;
			}
		} catch (NoSuchMethodException e) {
			Trace("mergeSqlNetOra12c-NoSuchMethodException : " + e);
			displayErrorResult("RHPHELP_mergeSqlNetOra12c-04", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (NullPointerException e) {
			Trace("mergeSqlNetOra12c-NullPointerException : " + e);
			displayErrorResult("RHPHELP_mergeSqlNetOra12c-05", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (ExceptionInInitializerError e) {
			Trace("mergeSqlNetOra12c-ExceptionInInitializerError : " + e);
			displayErrorResult("RHPHELP_mergeSqlNetOra12c-06", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}
		Trace("Completed merging sqlnet.ora files");
		return HELPER_EXEC_PASS_VALUE;
	}

	public int mergeTNSNames(String args[]) {

		// args[1] source home and args[2] target home, as in the other merges.
		String srcHome = args[1];
		String tgtHome = args[2];
		Trace("Merging tnsnames.ora files ...");
		Class nodeAppsFactoryCls = null, invalidFileExceptionCls = null;
		try {
			invalidFileExceptionCls = Class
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
			// getFiles walks the source directory recursively. A missing directory makes listFiles
			// return null, and the walk fails with a NullPointerException reported as code 05.
			List<File> srcFiles = this.getFiles(srcDirPath);
			Trace("retrieved files in source network/admin dir " + srcDirPath);
			for (File f : srcFiles) {
				String fPath = f.getPath();
				Trace("processing file : " + fPath);
				// Only files directly inside the source directory whose names start with
				// "tnsnames" are merged; matches found in subdirectories by the recursive walk are
				// skipped. Top-level children carry the directory path exactly as built, so the
				// parent comparison matches them.
				if (f.getParentFile().equals(srcDir)
						&& f.getName().startsWith("tnsnames")) {
					Trace("source tnsnames file : " + fPath);
					// The target file takes the same name in the target directory, e.g.
					// "tnsnames.ora.bak" merges into the target's "tnsnames.ora.bak", creating a
					// one-to-one pairing by name.
					File tgtFile = new File(tgtDirPath,f.getName());
					String tgtFilePath = tgtFile.getPath();
					Trace("destination tnsnames file : " + tgtFilePath);
					try {
						mergeTnsNames.invoke(naf, fPath, tgtFilePath);
					} catch (InvocationTargetException e) {
						// PRCF-1003 is not treated as an error: go on with the next file
						if (!e.getCause().getMessage().contains("PRCF-1003")) {
							// Any other failure leaves the loop at once and goes to the outer
							// handler, so the remaining files are not merged.
							throw e;
						}
						Trace("mergeTNS12c-InvocationTargetException : " + e.getCause());
					}
					
				}
			}
		} catch (ClassNotFoundException e) {
			Trace("mergeTNS12c-ClassNotFoundException  : " + e);
			displayErrorResult("RHPHELP_mergeTNS12c-01", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (IllegalAccessException e) {
			Trace("mergeTNS12c-IllegalAccessException : " + e);
			displayErrorResult("RHPHELP_mergeTNS12c-02", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (IllegalArgumentException e) {
			Trace("mergeTNS12c-IllegalArgumentException : " + e);
			displayErrorResult("RHPHELP_mergeTNS12c-03", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (InvocationTargetException e) {
			// The outer handler applies the same PRCF-1003 rule to failures raised outside the
			// per-file call.
			Throwable tCause = e.getCause();
			Trace("mergeTNS12c-InvocationTargetException : " + tCause);
			// PRCF-1003 is not treated as an error
			if (!tCause.getMessage().contains("PRCF-1003")) {
				displayErrorResult(tCause.getMessage(), HELPER_VRES_EXPN_VALUE);
				return HELPER_EXEC_ERROR_VALUE;
			}
		} catch (NoSuchMethodException e) {
			Trace("mergeTNS12c-NoSuchMethodException : " + e);
			displayErrorResult("RHPHELP_mergeTNS12c-04", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (NullPointerException e) {
			Trace("mergeTNS12c-NullPointerException : " + e);
			displayErrorResult("RHPHELP_mergeTNS12c-05", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (ExceptionInInitializerError e) {
			Trace("mergeTNS12c-ExceptionInInitializerError : " + e);
			displayErrorResult("RHPHELP_mergeTNS12c-06", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}
		Trace("Completed merging TNS names");
		return HELPER_EXEC_PASS_VALUE;

	}

	public int getHistoricalClusterNodes(String args[]){
		Class clusterwareInfoCls = null;
		Trace("Running getHistoricalClusterNodes ...");
		try{
			// ClusterwareInfo is instantiated directly; args[1] is the cluster home whose node
			// history is requested.
			clusterwareInfoCls = Class.forName("oracle.cluster.deployment.ClusterwareInfo");
			Object cinfo = clusterwareInfoCls.newInstance();
			Trace("Created ClusterwareInfo object");
			String crsHome = args[1];
			Trace("CRS home is " + crsHome);
			Method getHNNames = clusterwareInfoCls.getDeclaredMethod("getHistoricalClusterNodes", new Class[]{String.class});
			Trace("Got getHistoricalClusterNodes method");
			// The node list is joined with commas, e.g. ["n1","n2"] becomes "n1,n2", and printed
			// with the success status; an empty list prints an empty line.
			List<String> listHN = (List<String>)getHNNames.invoke(cinfo, crsHome);
			String listHNStr = this.list2String(listHN, ",");
			Trace("Node list string is " + listHNStr);
			displaySuccessResult(listHNStr, HELPER_VRES_SUCC_VALUE);
		}catch(ClassNotFoundException e){
			Trace("ClassNotFoundException : " + e);
			displayErrorResult("RHPHELP_getHistoricalClusterNodes-01", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}catch(NoSuchMethodException e){
			Trace("NoSuchMethodException : " + e);
			displayErrorResult("RHPHELP_getHistoricalClusterNodes-02", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}catch(IllegalAccessException e){
			Trace("IllegalAccessException : " + e);
			displayErrorResult("RHPHELP_getHistoricalClusterNodes-03", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}catch(InstantiationException e){
			Trace("InstantiationException : " + e);
			displayErrorResult("RHPHELP_getHistoricalClusterNodes-04", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}catch(InvocationTargetException e){
			Trace("InvocationTargetException : " + e.getCause());
			displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}
		
		return HELPER_EXEC_PASS_VALUE;
	}
	
	public int stopCluster(String args[]) {
		// args[1] is the cluster home; the stop runs as "<home>/bin/crsctl stop crs", with the "/"
		// separators written out.
		String crsHome = args[1];
		Trace("Stopping CRS stack ...");
		String cmdArgs[] = { crsHome + "/bin/crsctl", "stop", "crs" };
		// The joined command text, which ends with a space, is built only for the trace log.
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
			// RuntimeExec is built from the command array with null environment and null directory
			// slots.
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

			// The runCommand result is only traced; what is shown depends on the error lines, the
			// output lines and the exit value read below.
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
			// Any non-empty error output ends the command here: the joined error lines are shown
			// with the exception status and standard output is not examined.
			if (cmdError != null && cmdError.length != 0) {
				for (int i = 0; i < cmdError.length; i++) {
					error.append(cmdError[i] + LSEP);
				}
				String errorMsg = error.toString();
				Trace("crsctl stop crs command error:" + errorMsg);
				if (errorMsg.length() > 0) {
					displayErrorResult(errorMsg, HELPER_VRES_EXPN_VALUE);
					return HELPER_EXEC_PASS_VALUE;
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
					// With output present, exit value 0 shows it as a success and any other value
					// shows it as an error. With neither error nor output lines, nothing is
					// printed at all.
					if (exitVal == 0) {
						displaySuccessResult(outputMsg, HELPER_VRES_SUCC_VALUE);
					} else {
						displayErrorResult(outputMsg, HELPER_VRES_EXPN_VALUE);
					}
					return HELPER_EXEC_PASS_VALUE;
				}
			}

		} catch (ClassNotFoundException e) {
			// Every path through this method returns the pass value, including these handlers; the
			// outcome reaches the caller only through the VRES status line.
			Trace(e.getMessage());
			displayErrorResult("RHPHELP_stopCluster-01", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_PASS_VALUE;
		} catch (NoSuchMethodException e) {
			Trace(e.getMessage());
			displayErrorResult("RHPHELP_stopCluster-02", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_PASS_VALUE;
		} catch (IllegalAccessException e) {
			Trace(e.getMessage());
			displayErrorResult("RHPHELP_stopCluster-03", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_PASS_VALUE;
		} catch (InvocationTargetException e) {
			Trace(e.getCause().getMessage());
			displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
			return HELPER_EXEC_PASS_VALUE;
		} catch (InstantiationException e) {
			Trace(e.getMessage());
			displayErrorResult("RHPHELP_stopCluster-04", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_PASS_VALUE;
		}
		Trace("Exit stop cluster method");
		return HELPER_EXEC_PASS_VALUE;
	}

	public int stopListener(String args[]) {
		// args[1] is the listener home, compared by exact string equality, and args[2] holds
		// comma-separated node names.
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
			// All listeners are fetched and then filtered here by home, so a home written with a
			// trailing separator matches none of them and nothing is stopped.
			List<Object> listeners = (List<Object>) getListeners.invoke(naf);

			// Node names are resolved to Node objects once, and the same list is passed to each
			// stop call.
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
					try {
						// The boolean argument true is passed to stop as given, together with the
						// resolved nodes.
						stopMeth.invoke(ls, nodeNames, true);
					} catch (InvocationTargetException e) {
						// a listener that does not exist or is already stopped is not an error
						if (!e.getCause().getClass().equals(NotExistsExceptionCls)
								&& !e.getCause().getClass().equals(AlreadyStoppedExceptionCls)) {
							// Rethrown to the outer handler below, which ends the loop and shows
							// the message; later listeners are not stopped.
							throw e;
						}
						Trace("stopLsnr112-InvocationTargetException : " + e.getCause());
					}
				}
			}
		} catch (ClassNotFoundException e) {
			Trace("stopLsnr112-ClassNotFoundException  : " + e);
			displayErrorResult("RHPHELP_stopLsnr112-01", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (IllegalAccessException e) {
			Trace("stopLsnr112-IllegalAccessException : " + e);
			displayErrorResult("RHPHELP_stopLsnr112-02", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (IllegalArgumentException e) {
			Trace("stopLsnr112-IllegalArgumentException : " + e);
			displayErrorResult("RHPHELP_stopLsnr112-03", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (InvocationTargetException e) {
			// Same tolerance as the per-listener check, applied to failures raised outside the
			// stop call.
			Throwable tCause = e.getCause();
			Trace("stopLsnr112-InvocationTargetException : " + tCause);
			// a listener that does not exist or is already stopped is not an error
			if (!tCause.getClass().equals(NotExistsExceptionCls)
					&& !tCause.getClass().equals(AlreadyStoppedExceptionCls)) {
				displayErrorResult(tCause.getMessage(), HELPER_VRES_EXPN_VALUE);
				return HELPER_EXEC_ERROR_VALUE;
			}
		} catch (NoSuchMethodException e) {
			Trace("stopLsnr112-NoSuchMethodException : " + e);
			displayErrorResult("RHPHELP_stopLsnr112-04", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (NullPointerException e) {
			Trace("stopLsnr112-NullPointerException : " + e);
			displayErrorResult("RHPHELP_stopLsnr112-05", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} catch (ExceptionInInitializerError e) {
			Trace("stopLsnr112-ExceptionInInitializerError : " + e);
			displayErrorResult("RHPHELP_stopLsnr112-06", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}
		Trace("stopped listener");
		return HELPER_EXEC_PASS_VALUE;
	}


    /**
     * moves databases to the destination home, restarting them in a rolling or non-rolling fashion.
     *
     * @param args
     * @return 0 on success. 1 on failure.
     */
    @SuppressWarnings("unchecked")
    public int moveDatabase(String[] args) {
        try {
            // Layout: args[1] comma-separated database names, args[2] new home, args[3] progress
            // listener "host:port", args[4] node for a rolling restart, args[5] stop option,
            // optional args[6] disconnect and args[7] noreplay; each may be NOT_SPECIFIED.
            String[] dbNames = args[1].split(",");
            String destHome = args[2];
            // Without a new home no home attribute is changed, and only databases reported as
            // having instances still on the old home are restarted.
            boolean isModifyHome = !"NOT_SPECIFIED".equals(destHome);

            String plsnrHostPort = args[3];

            // NOT_SPECIFIED in place of the node selects a non-rolling restart of everything
            // chosen; otherwise the named node is the only one where instances of RAC databases
            // are bounced.
            boolean isNonrolling = "NOT_SPECIFIED".equals(args[4]); // non-rolling

            String nodeName = null;
            Object /*Node*/ node = null;
            if (!isNonrolling) {
                nodeName = args[4];
                // The node is resolved once; it serves both the per-node running check and as the
                // source of every relocation.
                node = getNodes(Arrays.asList(nodeName)).get(0);
            }

            String stopOption = "NOT_SPECIFIED".equals(args[5]) ? null : args[5];

            Boolean isDisconnect = null;
            Boolean isNoreplay = null;

            // Boolean.valueOf yields true only for "true" in any letter case, so "yes" means
            // false. A missing or NOT_SPECIFIED value stays null, which later means the option is
            // not set at all.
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
            // getDatabase takes the name and a version object, so each database below is looked up
            // with the version read from the first name.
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
            // getMajorVersion returns text such as "12", parsed here to the number that enables
            // the 12-only steps and drops noreplay for lower versions.
            int majorVer = Integer.parseInt((String)getMajorVersion.invoke(dbVer));

            // Both sets are HashMaps keyed by name, so a name listed twice is handled once, and
            // the stop and start order follows hashing rather than the argument order.
            Map<String, Object/*Database*/> nonrollingDBs = new HashMap<String, Object>();
            Map<String, Object/*Database*/> rollingDBs = new HashMap<String, Object>();

            // collect all the databases
            for(String dbName : dbNames) {
                this.Trace(String.format("retrieving database %s ...", dbName));
                Object /*Database*/ db = getDatabase.invoke(df, dbName, dbVer);
                this.Trace(String.format("retrieved database %s", dbName));

                Object /*DatabaseType*/ dbType = databaseType.invoke(db);
                // Stays true when no new home was asked for or the database already uses it; such
                // a database is restarted only when old-home instances are reported.
                boolean isHomeAlreadyModified = true;
                if (isModifyHome) {
                    String currOH = (String)getOracleHome.invoke(db);
                    this.Trace(String.format("current ORACLE_HOME of database %s : %s", dbName, currOH));

                    if (!destHome.equals(currOH)) {
                        this.Trace(String.format("Modifying ORACLE_HOME attr of database %s ...", dbName));

                        // The home attribute is changed before any restart, so instances started
                        // later come up from the new home.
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

                            // A failed SPFILE read was traced above and leaves null, which skips
                            // the SPFILE move.
                            if (currSPFile != null) {
                                this.Trace(String.format("SPFILE of SIDB %s is currently %s ...", dbName, currSPFile));

                                // Only an SPFILE in a dbs directory named for this database is
                                // moved: with new home "/h2" and database "db1",
                                // "/h1/dbs/spfiledb1.ora" becomes "/h2/dbs/spfiledb1.ora". Any
                                // other location is left alone.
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
                // An offline database always goes to the non-rolling set, even when a node was
                // given, so it is simply started later.
                if (!isOnline) {
                    this.Trace(String.format("Database %s is offline and will be started in non-rolling fashion", dbName));
                    nonrollingDBs.put(dbName, db);
                }
                else if (!isHomeAlreadyModified || hasInstancesRunningFromOldHome(dbName)) {
                    // Reached only for an online database whose home was just changed or that has
                    // instances still on the old home; in rolling mode it is further checked
                    // against the chosen node.
                    if (!isNonrolling) {
                        // In rolling mode a database not running on the chosen node is skipped
                        // entirely: no stop, no start.
                        isOnline = (Boolean)isRunningOnNode.invoke(db, node);
                        if (!isOnline) {
                            this.Trace(String.format("Database %s is not running on node %s", dbName, nodeName));
                            continue;
                        }
                    }
                    // Only a database of type "RAC" is bounced node by node; any other type, or
                    // any database in non-rolling mode, is stopped and started as a whole.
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
                // The value is split at the colon, e.g. "host1:7000" gives host "host1" and port
                // 7000.
                String[] plsnrDetails = plsnrHostPort.split(":");
                String plsnrHost = plsnrDetails[0];
                int plsnrPort = Integer.parseInt(plsnrDetails[1]);

                Class<?> commonFactoryCls = Class.forName("oracle.cluster.common.CommonFactory");
                // The getInstance handle is reused for the common factory; the database factory
                // handle is not needed again.
                getInstance = commonFactoryCls.getDeclaredMethod("getInstance");

                Object /*CommonFactory*/ cf = getInstance.invoke(null);
                this.Trace("Created CommonFactory object");

                Method getProgressListenerClient = commonFactoryCls.getDeclaredMethod(
                                "getProgressListenerClient", String.class, Integer.TYPE);

                plsnrClient = getProgressListenerClient.invoke(cf, plsnrHost, plsnrPort);

                this.Trace("Created ProgressListener client object");
            }

            // Loaded here so failures below can be matched by exact class; a subclass of either
            // would not match.
            Class<?> alreadyStoppedExceptionCls = Class.forName("oracle.cluster.util.AlreadyStoppedException");
            Class<?> alreadyRunningExceptionCls = Class.forName("oracle.cluster.util.AlreadyRunningException");

            // stop/start databases restarted in non-rolling fashion
            if (!nonrollingDBs.isEmpty()) {
                // Keys come from the same map as the database objects; the name list drives the
                // filters and the progress messages.
                List<String> dbNamesList = new ArrayList<String>(nonrollingDBs.keySet());
                List<Object/*Database*/> dbs = new ArrayList<Object>(nonrollingDBs.values());

                this.Trace(String.format("restarting dbs %s in a non-rolling fashion ...", dbNamesList.toString()));

                if (plsnrClient != null) {
                    write.invoke(plsnrClient, String.format("stopping databases \"%s\" ...", list2String(dbNamesList, ",")), true);
                }

                // Services are stopped first only when a disconnect option was given; noreplay is
                // dropped for versions below 12, and a failure here is only traced.
                if (isDisconnect != null) {
                    this.Trace("stopping services using a filter ...");

                    try {
                        stopServices(dbNamesList, isDisconnect, (majorVer < 12) ? null : isNoreplay, null);
                        this.Trace("stopped services using a filter");
                    }
                    catch (InvocationTargetException ite) {
                        this.Trace("ignoring 'stop service' failure : " + ite.getCause());
                    }
                }

                try {
                    this.Trace("stopping databases using a filter ...");
                    // A null node leaves the database filter unrestricted, so every instance of
                    // these databases is stopped.
                    stopDatabases(dbNamesList, stopOption, null);
                    this.Trace("stopped databases using a filter");
                }
                catch (InvocationTargetException ite) {
                    Throwable cause = ite.getCause();
                    this.Trace("non-rolling 'stop database' failed with : " + cause.getMessage());

                    // AlreadyStoppedException is accepted and the move goes on; any other cause
                    // ends the command with its message.
                    if (!cause.getClass().equals(alreadyStoppedExceptionCls)) {
                        displayErrorResult(cause.getMessage(), HELPER_VRES_EXPN_VALUE);
                        return HELPER_EXEC_ERROR_VALUE;
                    }
                }

                if (plsnrClient != null) {
                    write.invoke(plsnrClient, String.format("starting databases \"%s\" ...", list2String(dbNamesList, ",")), true);
                }

                try {
                    this.Trace("starting databases using a filter ...");
                    // Only OFFLINE database resources are started, so a database that is already
                    // up is not touched.
                    startDatabases(dbNamesList, null/*node*/);
                    this.Trace("started databases using a filter");
                }
                catch (InvocationTargetException ite) {
                    Throwable cause = ite.getCause();
                    this.Trace("non-rolling 'start database' failed with : " + cause.getMessage());

                    // Already running, or a message containing CRS-5702, is accepted; any other
                    // cause ends the command.
                    if (!cause.getClass().equals(alreadyRunningExceptionCls) &&
                        !cause.getMessage().contains("CRS-5702") ) {
                        displayErrorResult(cause.getMessage(), HELPER_VRES_EXPN_VALUE);
                        return HELPER_EXEC_ERROR_VALUE;
                    }
                }

                // attempt to start all their services using the filter
                try {
                    this.Trace(String.format("starting services using a filter ..."));
                    // Starts every OFFLINE service resource of these databases; a failure is only
                    // traced.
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
                // Services of every rolling database are gathered first so each can be checked for
                // relocation before the instances on the node stop.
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

                // RelocateOption is a nested type, hence the "$" in its binary name.
                Class<?> relocateOptCls = Class.forName("oracle.cluster.database.ServiceArgs$RelocateOption");
                getEnumMember = relocateOptCls.getDeclaredMethod("getEnumMember", String.class);

                // By default an empty options array; with disconnect set to true it holds the
                // single "disconnect" member.
                Object relocateOptsArr = Array.newInstance(relocateOptCls, 0/*default*/);
                if (isDisconnect != null && isDisconnect) {
                    relocateOptsArr = Array.newInstance(relocateOptCls, 1);
                    Array.set(relocateOptsArr, 0, getEnumMember.invoke(null, "disconnect"));
                }

                // relocate all svcs that need to be relocated
                Class<?> cardinalSvcCls = Class.forName("oracle.cluster.database.CardinalService");
                Method isEnabled = cardinalSvcCls.getMethod("isEnabled");
                Method getName = cardinalSvcCls.getMethod("getName");
                // The third parameter type is the options array's runtime class, so the lookup
                // finds the array-typed relocate overload.
                Method relocate = cardinalSvcCls.getDeclaredMethod("relocate", nodeCls, nodeCls, relocateOptsArr.getClass());

                // list of svcs that cannot be relocated and have to be stopped
                List<Object/*CardinalService*/> svcs2Start = new ArrayList<Object>();

                for(Object /*CardinalService*/ svc : svcs) {
                    String svcName = (String)getName.invoke(svc);

                    this.Trace(String.format("checking if service %s is globally disabled ...", svcName));
                    // Globally disabled services are skipped: neither relocated nor started again.
                    Boolean isDisabled = !((Boolean)isEnabled.invoke(svc)).booleanValue();
                    if (isDisabled) {
                        this.Trace(String.format("service %s is globally disabled", svcName));
                        continue;
                    }

                    // get svc info
                    this.Trace(String.format("retrieving info about service %s ...", svcName));

                    // info holds configured, running and disabled node names at indexes 0, 1 and
                    // 2.
                    List<List<String>> info = getServiceInfo(svc);

                    this.Trace(String.format("retrieved info about service %s", svcName));

                    List<String> allNodes = info.get(0);
                    List<String> onlineNodes = info.get(1);
                    List<String> disabledNodes = info.get(2);

                    // A service not running on the node has nothing to move and is not restarted
                    // later.
                    if (!onlineNodes.contains(nodeName)) {
                        this.Trace(String.format("service %s is not running on node %s", svcName, nodeName));
                        continue;
                    }

                    this.Trace(String.format("service %s is running on node %s", svcName, nodeName));

                    // Candidates are configured nodes minus this node, running nodes and disabled
                    // nodes: configured [n1,n2,n3], running [n1,n2], none disabled and node n1
                    // leave [n3]. With n3 disabled none remain, and the service is kept so it can
                    // be started again on this node after the restart.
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

                        // The first remaining candidate, in server-list order, becomes the target.
                        this.Trace(String.format("relocating service %s to node %s ...", svcName, tgt));
                        Object /*Node*/ tgtNode = getNodes(Arrays.asList(tgt)).get(0);
                        // A relocation failure is not caught here; it reaches the outer handler
                        // and ends the whole move with the library message.
                        relocate.invoke(svc, node, tgtNode, relocateOptsArr);
                        this.Trace(String.format("relocated service %s to node %s", svcName, tgt));
                    }
                }

                // stop services for dbs that have been restarted in rolling fashion on this node
                this.Trace(String.format("stopping services on node %s using a filter ...", nodeName));

                try {
                    // Restricting by LAST_SERVER stops only service instances on this node, which
                    // by now includes those that could not be relocated.
                    stopServices(dbNamesList, isDisconnect, (majorVer < 12) ? null : isNoreplay, nodeName);
                    this.Trace(String.format("stopped services on node %s using a filter", nodeName));
                }
                catch (InvocationTargetException ite) {
                    this.Trace("ignoring 'stop service' failure : " + ite.getCause().getMessage());
                }

                try {
                    this.Trace(String.format("stopping databases on node %s using a filter ...", nodeName));
                    // Only database instances last placed on this node are stopped.
                    stopDatabases(dbNamesList, stopOption, nodeName);
                    this.Trace(String.format("stopped databases on node %s using a filter", nodeName));
                }
                catch (InvocationTargetException ite) {
                    Throwable cause = ite.getCause();
                    this.Trace(String.format("'stop databases' on node %s failed with : %s", nodeName, cause.getMessage()));

                    if (!cause.getClass().equals(alreadyStoppedExceptionCls)) {
                        displayErrorResult(cause.getMessage(), HELPER_VRES_EXPN_VALUE);
                        return HELPER_EXEC_ERROR_VALUE;
                    }
                }

                if (plsnrClient != null) {
                    write.invoke(plsnrClient, String.format("starting instances of databases \"%s\" on node %s ...",
                        list2String(dbNamesList, ","), nodeName), true);
                }

                try {
                    this.Trace(String.format("starting databases on node %s using a filter ...", nodeName));
                    // The node name is handed to startResources, so the instances are started on
                    // that node.
                    startDatabases(dbNamesList, nodeName);
                    this.Trace(String.format("started databases on node %s using a filter", nodeName));
                }
                catch (InvocationTargetException ite) {
                    Throwable cause = ite.getCause();
                    this.Trace(String.format("'start databases' on node %s failed with : %s", nodeName, cause.getMessage()));

                    if (!cause.getClass().equals(alreadyRunningExceptionCls) &&
                        !cause.getMessage().contains("CRS-5702")) {
                        displayErrorResult(cause.getMessage(), HELPER_VRES_EXPN_VALUE);
                        return HELPER_EXEC_ERROR_VALUE;
                    }
                }

                try {
                    // Services that could not be relocated were stopped with their database and
                    // are started again on the same node; a failure is only traced.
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
            displayErrorResult("RHPHELP_moveDB-01", HELPER_VRES_FAIL_VALUE);
            return(HELPER_EXEC_ERROR_VALUE);
        }
        catch(IllegalAccessException e) {
            this.Trace("moveDB-IllegalAccessException : " + e);
            displayErrorResult("RHPHELP_moveDB-02", HELPER_VRES_FAIL_VALUE);
            return(HELPER_EXEC_ERROR_VALUE);
        }
        catch(IllegalArgumentException e) {
            this.Trace("moveDB-IllegalArgumentException : " + e);
            displayErrorResult("RHPHELP_moveDB-03", HELPER_VRES_FAIL_VALUE);
            return(HELPER_EXEC_ERROR_VALUE);
        }
        catch(InvocationTargetException e) {
            // Any library failure that no inner block handled ends the move here with its message
            // and the exception status.
            this.Trace("moveDB-InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
            return(HELPER_EXEC_ERROR_VALUE);
        }
        catch(InstantiationException e) {
            this.Trace("moveDB-InstantiationException : " + e);
            displayErrorResult("RHPHELP_moveDB-04", HELPER_VRES_FAIL_VALUE);
            return(HELPER_EXEC_ERROR_VALUE);
        }
        catch(NoSuchMethodException e) {
            this.Trace("moveDB-NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_moveDB-05", HELPER_VRES_FAIL_VALUE);
            return(HELPER_EXEC_ERROR_VALUE);
        }
        catch(NullPointerException e) {
            this.Trace("moveDB-NullPointerException : " + e);
            displayErrorResult("RHPHELP_moveDB-06", HELPER_VRES_FAIL_VALUE);
            return(HELPER_EXEC_ERROR_VALUE);
        }
        catch(ExceptionInInitializerError e) {
            this.Trace("moveDB-ExceptionInInitializerError : " + e);
            displayErrorResult("RHPHELP_moveDB-07", HELPER_VRES_FAIL_VALUE);
            return(HELPER_EXEC_ERROR_VALUE);
        }
        this.Trace("Completed move database");
        return(HELPER_EXEC_PASS_VALUE);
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

        // Starts empty, so when a reflective step fails, other than InvocationTargetException
        // which is rethrown, the method answers false.
        Map<String, Map<String, String>> /*Map<LastServerName, Map<AttributeName, AttributeValue>>*/ result = new HashMap<String, Map<String, String>>();

        try {
            /*Filter*/ Class<?> filterCls = Class.forName("oracle.cluster.impl.crs.Filter");
            // Filter, Comparator and Operator are nested types named with "$", and their constants
            // are fetched with Enum.valueOf.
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
            // First condition: resources whose TYPE equals "ora.database.type".
            this.Trace(String.format("created type filter : %s", typeFilter.toString()));

            // set name filter
            Object /*Filter*/ nameFilter = getSimpleFilter.invoke(null, EQ, "NAME", "ora." + db.toLowerCase() + ".db");
            // The resource name is built in lower case, e.g. "DB1" gives "ora.db1.db".
            this.Trace(String.format("created name filter : %s", nameFilter.toString()));

            // ONLINE or INTERMEDIATE
            Object /*Filter*/ onlineFilter = getSimpleFilter.invoke(null, EQ, "STATE", "ONLINE");
            Object /*Filter*/ interFilter = getSimpleFilter.invoke(null, EQ, "STATE", "INTERMEDIATE");
            // An instance counts while ONLINE or INTERMEDIATE; offline instances are never
            // reported.
            Object /*Filter*/ stateFilter = getExpressionFilter.invoke(null, OR, onlineFilter, interFilter);
            this.Trace(String.format("created state filter : %s", stateFilter.toString()));

            // STATE_DETAILS
            Object /*Filter*/ oldHomeFilter = getSimpleFilter.invoke(null, CONTAINS, "STATE_DETAILS", "Running from Old Oracle Home");
            // STATE_DETAILS must contain the fixed old-home marker text, tested as a substring.
            this.Trace(String.format("created old home filter : %s", oldHomeFilter.toString()));

            // build final filter
            Object /*Filter*/ filter = getExpressionFilter.invoke(null, AND, typeFilter, nameFilter);
            // The four conditions are joined with AND two at a time: type with name, then state,
            // then the old-home detail.
            filter = getExpressionFilter.invoke(null, AND, filter, stateFilter);
            filter = getExpressionFilter.invoke(null, AND, filter, oldHomeFilter);
            this.Trace(String.format("created filter : %s", filter.toString()));

            // Only the LAST_SERVER attribute is requested; the result maps each matching instance
            // to its attributes, and only whether it is empty is used.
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
            // Rethrown so moveDatabase can show the library's message and stop the move.
            throw e;
        }
        catch(NoSuchMethodException e) {
            this.Trace(String.format("NSME while checking if %s has instances running from old home : %s", db, e.getMessage()));
        }
        catch(NullPointerException e) {
            this.Trace(String.format("NPE while checking if %s has instances running from old home : %s", db, e.getMessage()));
        }

        // true when at least one instance matched all four conditions.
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

        // An empty parameter array selects no-argument methods, and invoke accepts the null
        // argument array for them.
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

            // Only the task class is needed for the lookups here; the result set itself is read by
            // getErrorMessage.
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
            // A task that has subtasks is not verified here and adds nothing to resultList.
            Boolean subTasks = (Boolean)hasSubtaskMethod.invoke(verTask, argumentNone);
            if (!subTasks.booleanValue()) {
                // there are no sub task call verify
                Method verifyMethod = verificationTaskCls.getDeclaredMethod("verify", argTypeNone);
                set = verifyMethod.invoke(verTask, argumentNone);

                // A null result set adds nothing; a non-empty error text from getErrorMessage is
                // added as a single entry.
                if (set != null) {
                    String errorMessage = getErrorMessage(set);
                    this.Trace("Got The error set :" + errorMessage);
                    if (errorMessage.length() > 0) {
                        resultList.add(errorMessage);
                    }
                } /* if (set != null) block */
            }
        }
        catch(InvocationTargetException ite) {
            // A library failure during the check adds its message as one entry instead of
            // propagating; the other declared exceptions still propagate to the caller.
            this.Trace("InvocationTargetException :"+ite.getCause().getMessage());
            resultList.add(ite.getCause().getMessage());
        }
    } /* run CVU check */

  protected String getErrorMessage(Object resultSet) 
                                throws NoSuchMethodException, IllegalAccessException,
                                       ClassNotFoundException, InvocationTargetException
  { 
    String errMsg = "";

    // A null result set gives "", which callers read as no error.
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

    // The status is compared by identity with the SUCCESSFUL constant, which is sound because each
    // enum constant is a single instance.
    Enum status = (Enum) getOverallStatusMethod.invoke(resultSet,argumentNone);
     
    Trace("Enum status is "+status.toString());
    Class overStatusCls   = Class.forName ("oracle.cluster.verification.OverallStatus"); 
    Trace("Extracting the values");
    Enum successful = Enum.valueOf(overStatusCls, "SUCCESSFUL");
   
    Trace("Enum successful is "+successful.toString());
    Method failedNodesMethod = verificationResultSetCls.getDeclaredMethod("getFailedNodes",argTypeNone);
    Trace("Retrieved the method getFailedNodes");
    // Failed nodes are fetched before the status check but used only when the overall status is
    // not SUCCESSFUL.
    List<String> failedNodes = (List<String>) failedNodesMethod.invoke(resultSet,argumentNone);
    Trace("Retrieved the list of failed nodes");

    if ( successful != status)
    {
       Method getErrorsMethod = verificationResultSetCls.getDeclaredMethod("getErrors",argTypeNone);
       Trace("Retrieved the method getErrors");
       List<Object> errors = (List<Object>)getErrorsMethod.invoke(resultSet,argumentNone);
       Trace("Retrieved the list of errors");
   
       // Each message is preceded by LSEP, so the text starts with a line break: two errors give
       // LSEP + "e1" + LSEP + "e2".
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
 
          // After the global errors, each failed node's own errors are appended in the same form.
          for(String nodeName : failedNodes)
          {
             try{
                 Class []argTypeString = new Class[]{String.class}; 
                 Object []argumentString  = new Object[]{nodeName};
                 Method getNodeResultMethod = verificationResultSetCls.getDeclaredMethod("getNodeResult", argTypeString);
                 Object vr = getNodeResultMethod.invoke(resultSet, argumentString);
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
             
                }catch (InvocationTargetException ite)
                 {
                   // A library failure for one node adds its message and the loop goes on with the
                   // next node.
                   Trace("InvocationTargetException :"+ite.getCause().getMessage());
                   errMsg = errMsg + LSEP + ite.getCause().getMessage();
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
      // args is not read; every configured database is listed.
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
      // Maps each database name to a list; getRunningNodes reads the first element of such a list
      // as the home and the last as the version object.
      Map<String,LinkedList> dbInfos = (Map<String,LinkedList>) dbInfoMethod.invoke(dbFact, argumentNone);
      Trace("Got dbInfos");
      
      List<String> result = new ArrayList<String>();
      String resultStr;

      List<String> keys = new ArrayList<String>(dbInfos.keySet());
      for (String key : keys)
      {
        // Each line is the name, ": ", and the list's toString, e.g. "db1: [a, b]" for a
        // two-element list; lines follow the map's key order.
        resultStr = key + ": " + dbInfos.get(key);
        result.add(resultStr);
        Trace(resultStr);
      }

      displaySuccessResult(result,HELPER_VRES_SUCC_VALUE);
      Trace("End of getDBInfo");
      return HELPER_EXEC_PASS_VALUE;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_getDBInfo-01",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getDBInfo-02",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getDBInfo-03",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
  }

  public int getDBType(String[] args)
  {
    try 
    {
      Trace("Start of getDBType method");
      // args[1] is the database name; the one-argument getDatabase is used, without a version
      // object.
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
      // The type text shown is whatever DatabaseType's toString returns, printed as the single
      // success line.
      Method dbTypeToStringMethod = dbTypeCls.getDeclaredMethod("toString", argTypeNone);
      Trace("Got dbTypeToStringMethod");
      String dbTypeStr = (String)dbTypeToStringMethod.invoke(dbType, argumentNone);
      Trace("dbTypeStr: " + dbTypeStr);

      displaySuccessResult(dbTypeStr,HELPER_VRES_SUCC_VALUE);
      Trace("End of getDBType method");
      return HELPER_EXEC_PASS_VALUE;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_getDBType-01",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getDBType-02",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getDBType-03",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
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
      // isRunning is looked up on SoftwareModuleImpl and invoked on the database object, so that
      // object has to be an instance of that class.
      Class dbCls = Class.forName("oracle.cluster.impl.common.SoftwareModuleImpl");
      Trace("Got dbCls");

      Method dbIsRunningMethod = dbCls.getDeclaredMethod("isRunning", argTypeNone);
      Trace("Got dbIsRunningMethod");
      Boolean dbInstancesStat = (Boolean)dbIsRunningMethod.invoke(db, argumentNone);

      // The answer is printed as "TRUE" or "FALSE" with the success status either way; only a
      // lookup failure is reported as an error.
      if(dbInstancesStat)
        displaySuccessResult("TRUE",HELPER_VRES_SUCC_VALUE);
      else
        displaySuccessResult("FALSE",HELPER_VRES_SUCC_VALUE);

      Trace("End of isDBRunning method");
      return HELPER_EXEC_PASS_VALUE;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_isDBRun-01",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_isDBRun-02",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_isDBRun-03",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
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

      // Picks the node of the first instance in the list; with no instances the literal "NULL" is
      // printed, still with the success status.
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

         
         displaySuccessResult(nodeName,HELPER_VRES_SUCC_VALUE);
      }
      else
      {
         displaySuccessResult("NULL",HELPER_VRES_SUCC_VALUE);
      }
      Trace("End of getDBStopNode method");
      return HELPER_EXEC_PASS_VALUE;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_getStopNode-01",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getStopNode-02",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getStopNode-03",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
  }

  public int copyDir(String[] args)
  {
    try 
    {
      // Layout: args[1] home, args[2] source directory, args[3] exclude list file or
      // NOT_SPECIFIED, args[4] comma-separated nodes.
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
      // NOT_SPECIFIED becomes null for the exclude list and "/tmp" is the staging directory;
      // success prints nothing.
      Object []argumentList = new Object [] {crsHome, 
                                             nodeList, 
                                             sourceDir, 
                                             (excludeListFile.equals("NOT_SPECIFIED")) ? null : excludeListFile, 
                                             "/tmp" };
      Method transferMethod = racTransCls.getDeclaredMethod("transferDirToNodes", argTypes);
      Trace("Got transferMethod..");
      
      transferMethod.invoke(racTransObj, argumentList);
      Trace("End of copyDir method");
      return HELPER_EXEC_PASS_VALUE;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_copyDir-01",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_copyDir-02",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_copyDir-03",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (InstantiationException e) 
    {
      Trace("InstantiationException : " + e);
      displayErrorResult("RHPHELP_copyDir-04",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
  }

  public int getClusterName(String[] args)
  {
    Trace("Running getClusterName ...");
    try 
    {
      // Two steps: getCRSHome with a freshly made Version object finds the cluster home, then
      // getClusterName reads the name for that home. args is not read.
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
      displaySuccessResult(clusterName,HELPER_VRES_SUCC_VALUE);

      return HELPER_EXEC_PASS_VALUE;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_getClusterName-01",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getClusterName-02",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getClusterName-03",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (InstantiationException e) 
    {
      Trace("InstantiationException : " + e);
      displayErrorResult("RHPHELP_getClusterName-04",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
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
      // The home is looked up and traced, but the node names come from ClusterUtil.getNodeNames; a
      // failed home lookup still ends the command.
      String crsHome = (String)getCrsHome.invoke(cinfo, verObject);
      Trace("CRS home is " + crsHome);
      Class cluUtilCls = Class.forName("oracle.ops.mgmt.has.ClusterUtil");
      Method getNodeNames = cluUtilCls.getDeclaredMethod("getNodeNames");
      Trace("Got getNodeNames method");
      Object cluUtil = cluUtilCls.getConstructor().newInstance();
      // Names are joined with commas by arrToStr, so a null array prints an empty line.
      String nodes = arrToStr((String[])getNodeNames.invoke(cluUtil), ",");
      Trace("Nodes: " + nodes);
      displaySuccessResult(nodes,HELPER_VRES_SUCC_VALUE);

      return HELPER_EXEC_PASS_VALUE;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-01",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-02",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-03",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (InstantiationException e) 
    {
      Trace("InstantiationException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-04",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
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

      // Unlike getClusterNodes, the home comes from args[1].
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

      // Writes "name:role," for each entry, the role text coming from NodeRole.getRoleStr, then
      // drops the last comma, so two nodes give "n1:r1,n2:r2". With no nodes the buffer stays
      // empty and deleting its last character throws.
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
      displaySuccessResult(nodeListStr,HELPER_VRES_SUCC_VALUE);

      return HELPER_EXEC_PASS_VALUE;
    }
    catch (ClassNotFoundException e) 
    {
      Trace("ClassNotFoundException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-01",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (NoSuchMethodException e) 
    {
      Trace("NoSuchMethodException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-02",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (IllegalAccessException e) 
    {
      Trace("IllegalAccessException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-03",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (InstantiationException e) 
    {
      Trace("InstantiationException : " + e);
      displayErrorResult("RHPHELP_getClusterNodes-04",HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
    catch (InvocationTargetException e) 
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(),HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    } 
  }


   
    public int getRunningNodes(final String [] args)
    {
        try {
            // args[1] is the home; only databases whose recorded home equals it exactly are
            // examined.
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
                LinkedList details = dbInfos.get(db);
                // The info list holds the home first and the version object last; both come from
                // getDatabaseInfos.
                String dbHome = (String)details.getFirst();
                Object dbVer = details.getLast();

                if(dbHome.equals(oraHome)) {
                    // Each matching database is built with its own version from the info list.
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

                // Databases with no running nodes produce no line; the others produce lines such
                // as "db1:n1,n2", using the user-assigned name.
                if (nodes != null && !nodes.isEmpty()) {
                    StringBuilder sb = new StringBuilder(dbName +":");
                    for(Object node : nodes) {
                        sb.append(getNameMethod.invoke(node) + ",");
                    }
                    // Drops the trailing comma left by the loop.
                    String resultStr = sb.substring(0, sb.length() - 1);
                    Trace(resultStr);
                    result.add(resultStr);
                }
            }
            displaySuccessResult(result, HELPER_VRES_SUCC_VALUE);
            Trace("End of getRunningNodes");
        }
        catch(ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e);
            displayErrorResult("RHPHELP_getRunningNodes-01", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch(NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_getRunningNodes-02", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch(IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
            displayErrorResult("RHPHELP_getRunningNodes-03", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch(InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }

        return HELPER_EXEC_PASS_VALUE;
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
            // args[1] is the node list, with "null" or NOT_SPECIFIED meaning all cluster nodes;
            // args[2] is the path and is required.
            if( !(args[1].equals("null") || args[1].equals("NOT_SPECIFIED")) ) {
                nodes = args[1];
                Trace("Node list is " + nodes);
            }
            if( args[2].equals("null") || args[2].equals("NOT_SPECIFIED") )
            {
                displayErrorResult("RHPHELP_isSharedPath-01", HELPER_VRES_FAIL_VALUE);
                return HELPER_EXEC_ERROR_VALUE;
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
                // An empty string still splits into one empty name, so it counts as one node.
                nodeList = nodes.split(",");
            }

            if( nodeList.length == 0)
            {
                displayErrorResult("RHPHELP_isSharedPath-02", HELPER_VRES_FAIL_VALUE);
                return HELPER_EXEC_ERROR_VALUE;
            }
            // With a single node the answer is false without asking the cluster; two or more nodes
            // call the static Cluster.isSharedPath.
            if (nodeList.length > 1)
            {
                Trace("Retrieving cluster nodes ...");
                Method isSharedPath = clusterClass.getDeclaredMethod("isSharedPath",
                                          new Class[]{String.class, String[].class});
                isShared = (Boolean) isSharedPath.invoke(null, dirPath, nodeList);
            }
            // Boolean.toString prints "true" or "false" in lower case.
            displaySuccessResult(isShared.toString() , HELPER_VRES_SUCC_VALUE);
            return HELPER_EXEC_PASS_VALUE;
        }
        catch(ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e);
            displayErrorResult("RHPHELP_isSharedPath-03", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch(NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_isSharedPath-04", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch(IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
            displayErrorResult("RHPHELP_isSharedPath-05", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch(InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
    }

    protected String[] getNodeListArr(List<String> nodeList) {

        String[] nodeListArr = new String[nodeList.size()];
        int index=0;
        for( String node : nodeList )
        {
            Trace("Node is " + node);
            // Keeps the part before the first dot in lower case, e.g. "Node1.dom" becomes "node1";
            // input order is kept.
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

            // getMethod finds a public, possibly inherited, method; the names are joined with
            // commas, and an empty array prints an empty line.
            final Method getHUBNodes = clusterUtilCls.getMethod("getHUBNodes");
            Trace("Got getHUBNodes method");
            String[] nodes = (String[])getHUBNodes.invoke(util);
            String nodeListStr = list2String(Arrays.asList(nodes), ",");
            Trace("Node list string is " + nodeListStr);
            displaySuccessResult(nodeListStr, HELPER_VRES_SUCC_VALUE);
            return HELPER_EXEC_PASS_VALUE;
        }
        catch(ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e);
            displayErrorResult("RHPHELP_getHUBNodes-01", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch(NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_getHUBNodes-02", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch(IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
            displayErrorResult("RHPHELP_getHUBNodes-03", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch (InstantiationException e) {
            Trace("InstantiationException : " + e);
            displayErrorResult("RHPHELP_getHUBNodes-04", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch(InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
    }

    public int getAdminManagedDBs(final String[] args) {
        Trace("Running getAdminManagedDBs ...");
        try {
            List<String> dbNames = new ArrayList<String>();
            // args[1] optionally limits the names; without it getDatabases returns every
            // configured database.
            if( args.length > 1 ) {
                dbNames = Arrays.asList(args[1].split(","));
            }

            List<Object> dbs = getDatabases(dbNames);
            final Class dbCls = Class.forName("oracle.cluster.database.Database");
            final Method getUserAssgnName = dbCls.getMethod("getUserAssignedName");

            StringBuilder result = new StringBuilder();

            for( Object db : dbs ) {
                // Names are joined with commas in the order getDatabases returns them, and the
                // last comma is cut below.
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

            displaySuccessResult(print, HELPER_VRES_SUCC_VALUE);
        } catch (InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (ClassNotFoundException e) {
            // Setup failures here are only traced: no error is shown and the pass value is
            // returned with no output line.
            Trace("ClassNotFoundException : " + e);
        } catch (NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
        } catch (IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
        } catch (IllegalArgumentException e) {
            Trace("IllegalArgumentException : " + e);
        }
        return HELPER_EXEC_PASS_VALUE;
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
                // Exactly one server group that is not a server pool gives true; none or several
                // give false, as does any reflective failure.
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
                // Same shape as getAdminManagedDBs but the test is the database type; output such
                // as "db1,db2".
                if( isCardinalDatabase(db) ) {
                    result.append((String)getUserAssgnName.invoke(db));
                    result.append(",");
                }
            }

            String print = "";
            if( result.length() > 0 ) {
                print = result.substring(0, result.length() - 1);
            }

            displaySuccessResult(print, HELPER_VRES_SUCC_VALUE);
        }
        catch (InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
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
        return HELPER_EXEC_PASS_VALUE;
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
            // equals compares the enum member named "SINGLE" with the database's type; a
            // reflective failure leaves the answer false.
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
            // Layout: args[1] database, args[2] service name, args[3] source node, args[4] target
            // node.
            final String dbName = args[1];
            final String svcName = args[2];
            final String srcNodeName = args[3];
            final String dstNodeName = args[4];
            // getDatabases on a one-name list returns that database as its first element.
            final Object db = getDatabases(Arrays.asList(new String[] { dbName })).get(0);

            //Database should be a RAC or RAC One database
            if(!isCardinalDatabase( db ) ) {
                Trace("specified database is not RAC or RAC One");
                displayErrorResult("RHPHELP_relocateSvc-0", HELPER_VRES_FAIL_VALUE);
                return HELPER_EXEC_ERROR_VALUE;
            }

            // getNodes keeps input order, so index 0 is the source node and index 1 the target.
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
                // The service is found by the middle part of its resource name, e.g.
                // "ora.db1.svc1.svc" gives "svc1"; the comparison is case-sensitive and the first
                // match wins.
                if( svcName.equals(processServiceResName(resName).get(1) ) ) {
                    svc = iter;
                    break;
                }
            }

            if(svc == null) {
                Trace("could not retrieve service object");
                displayErrorResult("RHPHELP_relocateSvc-1", HELPER_VRES_FAIL_VALUE);
                return HELPER_EXEC_ERROR_VALUE;
            }

            final Class nodeCls = Class.forName("oracle.cluster.server.Node");
            final Class relocateOptCls = Class.forName("oracle.cluster.database.ServiceArgs$RelocateOption");
            // An empty options array means the relocation carries no disconnect option.
            final Object relocateOptsArr = Array.newInstance( relocateOptCls, 0 );

            final Method relocate = cardinalSvcCls.getDeclaredMethod("relocate", new Class[] { nodeCls, nodeCls, relocateOptsArr.getClass() });
            relocate.invoke(svc, srcNode, dstNode, relocateOptsArr);
        }
        catch (InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch(ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e );
            displayErrorResult("RHPHELP_relocateSvc-2", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }

        catch (NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_relocateSvc-3", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch (IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
            displayErrorResult("RHPHELP_relocateSvc-4", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch (IllegalArgumentException e) {
            Trace("IllegalArgumentException : " + e);
            displayErrorResult("RHPHELP_relocateSvc-5", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        return HELPER_EXEC_PASS_VALUE;
    }

    public int relocateServices(String [] args)
    {
        // Layout: args[1] comma-separated databases, args[2] source node, args[3] disconnect and
        // args[4] noreplay, each option null when NOT_SPECIFIED.
        List<String> dbNames = new ArrayList<String>(Arrays.asList(args[1].split(",")));
        String node = args[2];
        Boolean isDisconnect = "NOT_SPECIFIED".equals(args[3]) ? null : Boolean.valueOf(args[3]);
        Boolean isNoreplay = "NOT_SPECIFIED".equals(args[4]) ? null : Boolean.valueOf(args[4]);
        try {
            Map<String, String> relocatedSvcs = relocateServices(dbNames, isDisconnect, isNoreplay, node);
            StringBuilder result = new StringBuilder();

            // Printed as "svc:node" pairs joined with commas, e.g. "s1:n2,s2:n3", in map order;
            // when nothing was relocated an empty line is printed.
            for( String key : relocatedSvcs.keySet() ) {
                result.append(key+":"+relocatedSvcs.get(key));
                result.append(",");
            }

            String print = "";
            if( result.length() > 0 ) {
                print = result.substring(0, result.length() - 1);
            }
            displaySuccessResult(print, HELPER_VRES_SUCC_VALUE);
        }
        catch(InvocationTargetException e) {
            Throwable cause = e.getCause();
            Trace("relocateServices-InvocationTargetException : " + cause.getMessage());
            displayErrorResult(cause.getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        catch(InstantiationException e) {
            Trace("relocateServices-InstantiationException : " + e.getMessage());
            displayErrorResult("RHPHELP_relocateServices-01", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }
        return HELPER_EXEC_PASS_VALUE;
    }

    protected Map<String, String> relocateServices(final List<String> dbNames, Boolean isDisconnect, Boolean isNoreplay, final String nodeName)
    throws InstantiationException, InvocationTargetException {
        // Filled with service name to target node for each successful relocation; returned even
        // when a setup step failed, holding whatever was added up to then.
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
            // The source node is resolved once and used for every relocation of every database.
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
                // Only a database of type "RAC" has services moved; for any other type each
                // running service is only traced as not relocatable.
                final boolean isRAC = (getDBTypeEnumMember.invoke(null, new Object[] { "RAC" })).equals(dbType);
                final List<Object> svcs = new ArrayList<Object>();
                Trace("retrieving services ...");
                svcs.addAll( (List<Object>)getServices.invoke(db) );
                Trace("retrieved services ...");
                // Options are rebuilt per database: empty by default, one "disconnect" member when
                // the flag is true.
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
                                // Candidates are configured nodes minus the source, running nodes
                                // and disabled nodes; the first one left becomes the target.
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
                                        // A failed relocation is traced and skipped, so later
                                        // services are still tried; unlike moveDatabase, this does
                                        // not end the command.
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
                                    // Skips the "cannot be relocated" trace below whether or not
                                    // the relocation worked.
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
            // Setup failures are only traced; the map built so far is returned.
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

	protected void stopServices(Object db, Boolean isDisconnect,
			Boolean isNoreplay) throws InstantiationException,
			InvocationTargetException
	{
		try {
			Class databaseCls = Class.forName("oracle.cluster.database.Database");
			// The version is read from the database object; a major version of 12 or above takes
			// the ServiceArgs path, anything lower the per-service path.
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
				// Disconnect and noreplay are set only when given; global is always set to true
				// before the single stopServices call covering all services.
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
				// An empty StopOptions array; its runtime class also fixes which stop overload is
				// looked up below.
				Object stopOptsArr = Array.newInstance(stopOptionCls, 0);
				// stop(StopOptions[], boolean)
				Method stop = svcCls.getMethod("stop", stopOptsArr.getClass(),
								boolean.class);
				for (Object svc : svcs) {
					String resName = (String) getSvcName.invoke(svc);
					Trace("stopping service " + resName);
					// The flag is true only for Boolean.TRUE: null and FALSE both give false, and
					// the null check runs first so null is never unboxed.
					stop.invoke(svc, stopOptsArr, !(isDisconnect == null || !isDisconnect));
				}
			}
		}
		catch(ClassNotFoundException e){
			// Reflective failures are only traced; InstantiationException and
			// InvocationTargetException reach the caller.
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
			// Comparator and Operator constants are looked up by name; STARTS_WITH is used for the
			// resource-name prefixes below.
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
			// This one-element array only supplies the array class for the stopResources lookup;
			// it is reset to null before the real attributes are built.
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
			// Attributes: none when disconnect is not given, even if noreplay is; disconnect alone
			// gives [USR_ORA_DISCONNECT]; both give [USR_ORA_DISCONNECT, SESSION_NOREPLAY], for
			// example with values "true" and "false".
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
			// One prefix per database, OR-ed together: ["DB1","db2"] gives NAME starting with
			// "ora.db1." or "ora.db2.". With an empty list nameFilter stays null and the trace
			// below throws.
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
			// Only service resources that are ONLINE or INTERMEDIATE are stopped.
			Object stateFilter = getExpressionFilter.invoke(null, OR, onlineFilter,
							interFilter);
			Trace(String.format("created state filter : %s",
							stateFilter.toString()));
			Object stopFilter = getExpressionFilter.invoke(null, AND, typeFilter, nameFilter);
			stopFilter = getExpressionFilter.invoke(null, AND, stopFilter, stateFilter);
			// to specified on which node to stop
			if (node != null) {
				// With a node, only service instances whose LAST_SERVER is that node are stopped.
				Object nodeFilter = getSimpleFilter.invoke(null, EQ,
								"LAST_SERVER", node);
				Trace(String.format("created node filter : %s",
								nodeFilter.toString()));
				stopFilter = getExpressionFilter.invoke(null, AND, stopFilter,
								nodeFilter);
			}
			Trace(String.format("created stop filter : %s", stopFilter
							.toString()));
			// The two booleans are passed through as given, and the attribute array may be null.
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
		// NOT_SPECIFIED becomes null, meaning no node restriction and no disconnect attribute;
		// noreplay is never sent from this command.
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
			displayErrorResult("RHPHELP_stopServices-01", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
			}
		catch(InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			Trace("stopServices-InvocationTargetException : " + cause.getMessage());

			// AlreadyStoppedException is accepted. Its class was loaded before the call, so it is
			// non-null whenever this handler runs.
			if(!cause.getClass().equals(alreadyStoppedExceptionCls))
			{
				displayErrorResult(cause.getMessage(),HELPER_VRES_EXPN_VALUE);
				return HELPER_EXEC_ERROR_VALUE;
			}
		}
		catch(InstantiationException e) {
			Trace("stopServices-InstantiationException : " + e.getMessage());
			displayErrorResult("RHPHELP_stopServices-03", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
			} 
		Trace("stopped services");
		return HELPER_EXEC_PASS_VALUE;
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
				// Split on dots: "ora.db1.svc1.svc" gives database "db1" at index 1 and service
				// "svc1" at index 2, which are passed to getService.
				String[] vals = resName.split("\\.");
				Trace(String.format("db name : %s and service name : %s ...",
								vals[1], vals[2]));
				services.add(getService.invoke(df, vals[1], vals[2]));
			}
			
			Trace("Starting services ...");
			// A null node leaves the start unrestricted.
			startServices(services, node);
			}
		
		catch(ClassNotFoundException e) {
			Trace("startServices-ClassNotFoundException  : " + e.getMessage() );
			displayErrorResult("RHPHELP_startServices-01", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}
		catch(IllegalArgumentException e) {
			Trace("startServices-IllegalArgumentException : " + e.getMessage() );
			displayErrorResult("RHPHELP_startServices-02", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		} 
		catch(InvocationTargetException e) {
			Throwable cause = e.getCause();
			Trace("startServices-InvocationTargetException : " +cause.getMessage());
			// Already running, or a message containing CRS-5702, counts as success.
			if(!cause.getClass().equals(alreadyRunningExceptionCls) &&
					!cause.getMessage().contains("CRS-5702"))
			{
				displayErrorResult(cause.getMessage(),HELPER_VRES_EXPN_VALUE);
				return HELPER_EXEC_ERROR_VALUE;
			}
		}
		catch(InstantiationException e) {
			Trace("startServices-InstantiationException : " + e.getMessage());
			displayErrorResult("RHPHELP_startServices-03", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}
		catch(NullPointerException e) {
			Trace("startServices-NullPointerException : " + e.getMessage());
			displayErrorResult("RHPHELP_startServices-04", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}	
		catch(ExceptionInInitializerError e) {
			Trace("startServices-ExceptionInInitializerError : " + e.getMessage());
			displayErrorResult("RHPHELP_startServices-05", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}	
		catch(NoSuchMethodException e) {
			Trace("startServices-NoSuchMethodException : " + e.getMessage());
			displayErrorResult("RHPHELP_startServices-05", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}	
		catch(IllegalAccessException e) {
			Trace("startServices-IllegalAccessException : " + e.getMessage());
			displayErrorResult("RHPHELP_startServices-06", HELPER_VRES_FAIL_VALUE);
			return HELPER_EXEC_ERROR_VALUE;
		}	
		Trace("started services");
		return HELPER_EXEC_PASS_VALUE;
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
			// Each service's resource name is matched exactly and the matches are OR-ed; an empty
			// list leaves nameFilter null and the trace below throws.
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
			// Only OFFLINE resources are started, so services already running are not touched.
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
			// The node is passed as given, null meaning no node choice; no attributes are sent.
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
			// Same prefix filter as the service stop, "ora.<db>." in lower case, OR-ed across
			// databases.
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
			// No node and no attributes are passed, so the start is not limited to one server.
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
	            // A database that is not cardinal, or whose type could not be read, ends here; the
	            // code becomes the message of the wrapped exception, which callers show.
	            throw new InvocationTargetException(new Exception("RHPHELP_stopSvcs2-1")); 
				}
			//find node name where we need to stop
			Class nodeCls = Class.forName("oracle.cluster.server.Node");
			Method getName = nodeCls.getDeclaredMethod("getName");
			// The node's name drives the path for version 12 and above; the one-element node list
			// drives the lower-version path.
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
            
            // For 12 and above, one CardinalDatabase.stopServices call covers all services on the
            // named node, with global set to true.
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
				Class cardinalSvcCls = Class.forName("oracle.cluster.database.CardinalService");
				Method getSvcName = cardinalSvcCls.getMethod("getName");
				// stop(boolean, List)
				Method stop = cardinalSvcCls.getMethod("stop", boolean.class, List.class);

				for (Object svc : svcs) {
				
					// Below 12, each service is checked with getServiceInfo and stopped only when
					// its running list contains the node.
					List<List<String>> info = getServiceInfo(svc);
					List<String> onlineNodes = info.get(1);
					//check if the the service is running on the current node
					if (onlineNodes.contains(nodeName)) {
						String resName = (String) getSvcName.invoke(svc);
						Trace("stopping service " + resName);
						// Same rule as in the other overload: true only for Boolean.TRUE.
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
	
  public int stopDatabases(String[] args){
    // Layout: args[1] comma-separated databases, args[2] node and args[3] stop option, each null
    // when NOT_SPECIFIED.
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
      displayErrorResult("RHPHELP_stopDBs-01", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalArgumentException e)
    {
      Trace("stopDBs-IllegalArgumentException : "+e.getMessage());
      displayErrorResult("RHPHELP_stopDBs-02", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InvocationTargetException e)
    {
      Throwable cause = e.getCause();
      Trace("stopDBs-InvocationTargetException : "+cause);
      // AlreadyStoppedException is accepted; its class is loaded before the call, so the
      // comparison has a value to match.
      if(!cause.getClass().equals(alreadyStoppedExceptionCls)){
        displayErrorResult(cause.getMessage(), HELPER_VRES_EXPN_VALUE);
        return HELPER_EXEC_ERROR_VALUE;
      }
    }
    catch (NullPointerException e)
    {
      Trace("stopDBs-NullPointerException : "+e.getMessage());
      displayErrorResult("RHPHELP_stopDBs-03", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (ExceptionInInitializerError e)
    {
      Trace("stopDBs-ExceptionInInitializerError : "+e.getMessage());
      displayErrorResult("RHPHELP_stopDBs-04", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InstantiationException e)
    {
      Trace("stopDBs-InstantiationException : "+e.getMessage());
      displayErrorResult("RHPHELP_stopDBs-05", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    Trace("stopped databases");
    return HELPER_EXEC_PASS_VALUE;
  }
  
  
  protected void stopDatabases(List<String> dbs, String stopOption, String node) throws InstantiationException, InvocationTargetException
  {
    // Stopping passes the stop option on to the shared filter builder.
    stopOrStartDatabases(dbs, node, true, stopOption);
  }
  
  protected void startDatabases(List<String> dbs, String node) throws InstantiationException, InvocationTargetException
  {
    // Starting never sends a stop option.
    stopOrStartDatabases(dbs, node, false, null);
  }
  
  private void stopOrStartDatabases(List<String> dbs, String node, boolean isStop, String stopOption) throws InstantiationException, InvocationTargetException
  { 
    try
    {
      Class filterCls                         = Class.forName("oracle.cluster.impl.crs.Filter");
      Class comparatorCls                     = Class.forName("oracle.cluster.impl.crs.Filter$Comparator");
      Enum  EQ                                = Enum.valueOf(comparatorCls, "EQ");
      Class operatorCls                       = Class.forName("oracle.cluster.impl.crs.Filter$Operator");
      Enum  AND                               = Enum.valueOf(operatorCls, "AND");
      Enum  OR                                = Enum.valueOf(operatorCls, "OR");
      Class filterFactoryCls                  = Class.forName("oracle.cluster.impl.crs.FilterFactoryImpl");
      Method getSimpleFilter                  = filterFactoryCls.getDeclaredMethod("getSimpleFilter", comparatorCls, String.class, String.class);
      Method getExpressionFilter              = filterFactoryCls.getDeclaredMethod("getExpressionFilter", operatorCls, filterCls, filterCls);
      Class resAttrCls                        = Class.forName("oracle.cluster.impl.crs.ResourceAttribute");
      // Only used to obtain the array class for the two lookups; reset to null before the real
      // attribute is built.
      Object resAttrArr                       = Array.newInstance(resAttrCls, 1);
      Class crsFactoryCls                     = Class.forName("oracle.cluster.impl.crs.CRSFactoryImpl");
      Method getInstance                      = crsFactoryCls.getDeclaredMethod("getInstance");
      Method create                           = crsFactoryCls.getDeclaredMethod("create", new Class[] {String.class, String.class});
      Method stopResources                    = crsFactoryCls.getDeclaredMethod("stopResources", filterCls, boolean.class, boolean.class, resAttrArr.getClass() );
      Method startResources                   = crsFactoryCls.getDeclaredMethod("startResources", filterCls, boolean.class, String.class, resAttrArr.getClass() );
      Object cf                               = getInstance.invoke(null);   //call CRSFactory.getInstance
      Trace("Created CRSFactory object");
      resAttrArr                              = null;
      // A stop with a stop option sends one USR_ORA_STOP_MODE attribute holding it, e.g. option
      // "x" gives USR_ORA_STOP_MODE=x; otherwise no attributes are sent.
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
        // Names match exactly, e.g. "DB1" gives "ora.db1.db", OR-ed across databases; an empty
        // list leaves nameFilter null and the trace below throws.
        Object dbFilter                       = getSimpleFilter.invoke(null, EQ, "NAME", "ora."+ db.toLowerCase() + ".db");
        Trace (String.format("created filter : %s", dbFilter.toString()));
        nameFilter                            = nameFilter == null ? dbFilter : getExpressionFilter.invoke(null,  OR ,nameFilter, dbFilter);
      }
      
      Trace(String.format("created name filter : %s",nameFilter.toString()));
      Object stateFilter                      = null;
      // A stop targets ONLINE or INTERMEDIATE database resources, a start targets OFFLINE ones.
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
      // The node narrows a stop through LAST_SERVER; for a start it is handed to startResources
      // instead.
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
    // args[1] comma-separated database names and args[2] node or NOT_SPECIFIED.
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
      displayErrorResult("RHPHELP_startDBs-01", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalArgumentException e)
    {
      Trace("startDBs-IllegalArgumentException : "+e.getMessage());
      displayErrorResult("RHPHELP_startDBs-02", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InvocationTargetException e)
    {
      Throwable cause = e.getCause();
      Trace("startDBs-InvocationTargetException : "+cause.getMessage());
      // Already running, or a message containing CRS-5702, counts as success.
      if(!cause.getClass().equals(alreadyRunningExceptionCls) && !cause.getMessage().contains("CRS-5702")){
        displayErrorResult(cause.getMessage(), HELPER_VRES_EXPN_VALUE);
        return HELPER_EXEC_ERROR_VALUE;
      }
    }
    catch (InstantiationException e)
    {
      Trace("startDBs-InstantiationException : "+e.getMessage());
      displayErrorResult("RHPHELP_startDBs-03", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (NullPointerException e)
    {
      Trace("startDBs-NullPointerException : "+e.getMessage());
      displayErrorResult("RHPHELP_startDBs-04", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (ExceptionInInitializerError e)
    {
      Trace("startDBs-ExceptionInInitializerError : "+e.getMessage());
      displayErrorResult("RHPHELP_startDBs-05", HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    Trace("started databases");
    return HELPER_EXEC_PASS_VALUE;
  }
  

  
  public int getServiceInfo(String[] args) 
  {
    Trace("Running getServiceInfo ...");
    try
    {
      List<String> dbNames                          = new ArrayList<String>();
      // Without args[1] every configured database is examined.
      if(args.length > 1){
        dbNames                                     =  Arrays.asList(args[1].split(","));

      }
      
      Map<String, List<List<String>>> svcInfo       = getServiceInfo(dbNames);
      StringBuilder result                          = new StringBuilder();
      
      // Each record is "name;configured;running;disabled" with node lists joined by commas, then
      // "=###="; configured [n1,n2], running [n1] and none disabled give "res1;n1,n2;n1;=###=".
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
        // Cuts the final "=###=" so only separators between records remain; with no services an
        // empty line is printed.
        print                                       = result.substring(0, result.length() - "=###=".length());
      }
      displaySuccessResult(print, HELPER_VRES_SUCC_VALUE);
      return HELPER_EXEC_PASS_VALUE; 
    }
    catch (InvocationTargetException e)
    {
      Trace("InvocationTargetException : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
  }
  
  protected Map<String, List<List<String>>> getServiceInfo(List<String> dbNames) throws InvocationTargetException
  {
    Trace("retrieving service info ...");
    Map<String, List<List<String>>> retVal                = new HashMap<String, List<List<String>>>();
    
    try
    {
      // getDatabases handles an empty list by taking every configured database.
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
          // Keyed by resource name; a name seen twice keeps the last info.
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
      // The service is handled through ServiceImpl's methods, so the object passed must be an
      // instance of that class.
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
      // Configured nodes are the names of the servers in the service's server group.
      for(Object server : (List<Object>) servers.invoke(srvGrp))
      {
        String srvName                                = (String) getServerName.invoke(server);
        Trace("service " + resName + "'s server pool contains " + srvName);
        allNodes.add(srvName);
      }
      Object crsRes                                   = crsResource.invoke(svc);
      List<String> onlineNodes                        = new ArrayList<String>();
      // Running and disabled nodes come from the service's resource.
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
      
      // The three lists are added only after all are built, so a reflective failure leaves val
      // empty; callers read indexes 0 to 2.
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
      // null or empty means every configured database, named by the keys of getDatabaseInfos.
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
      // Each database is fetched with its own version, and the list keeps name order. A reflective
      // failure is only traced and the list built so far is returned.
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
      // One Node per name in input order, so callers can index the result by position.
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
    // Strips the leading "ora.", drops the last dot segment and splits at the first dot:
    // "ora.db1.svc1.svc" gives "db1.svc1" and then ["db1","svc1"], while "ora.db1.a.b.svc" gives
    // ["db1","a.b"]. A name with no dot left after stripping makes substring throw.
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
    // args[1] SID and args[2] home; one trailing separator is removed, so "/h1/" becomes "/h1".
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
      // The whole file is read into memory first so it can be rewritten in place afterwards.
      while ((line                = bufferedReader.readLine()) != null)
      {
        lines.add(line);
      }
      Trace("contents of "+ oratabPath +" file : " + lines.toString());
      // After the loop line is always null, so this is true exactly when the file had no lines;
      // nothing is changed or backed up then.
      if(line==null && lines.isEmpty())
      {
        //file is empty
        Trace("nothing to modify");
        return HELPER_EXEC_PASS_VALUE;
      }
    }
    catch(FileNotFoundException e)
    {
      Trace("/etc/oratab file doesn't exist : " + e.getMessage());
      displayErrorResult(e.getMessage(), HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch(IOException e)
    {
      Trace("failed to read "+ oratabPath +" file : " + e.getMessage());
      displayErrorResult(e.getMessage(), HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    finally
    {
      // A return in this finally block replaces any earlier return, so a close failure turns even
      // the empty-file pass into an error.
      if(bufferedReader != null)
      {
        try
        {
          bufferedReader.close();
        }
        catch (IOException ioe)
        {
          Trace("failed to close BufferedReader for "+oratabPath+" : " + ioe.getMessage());
          displayErrorResult(ioe.getMessage(), HELPER_VRES_FAIL_VALUE);
          return HELPER_EXEC_ERROR_VALUE;
        }
      }
    }
    
    //backup the file on own node
    List<String> newContents    = new ArrayList<String>();
    try
    {
      // The short host name names the backup, e.g. "/h1/srvm/admin/oratab.bak.host1".
      String localHost          = InetAddress.getLocalHost().getHostName().split("\\.")[0];
      String backupFile         = home + "/srvm/admin/oratab.bak." + localHost;
      Trace("Copying "+ oratabPath +" to " + backupFile);
      Class clusterCmdClass       =  Class.forName("oracle.ops.mgmt.cluster.ClusterCmd");
      Trace("Got ClusterCmd class");
      Object clusterCmdObj        = clusterCmdClass.newInstance();
      Trace("Created ClusterCmd object");
      Method copyFileBetweenNodes = clusterCmdClass.getMethod("copyFileBetweenNodes", new Class[] {String.class, String.class, String.class, String.class});
      Trace("Invoking copyFileBetweenNodes method ...");
      // The String array is taken as invoke's argument array, so its four strings become the four
      // parameters: source node, source path, target node, target path, with "localnode" on both
      // sides.
      copyFileBetweenNodes.invoke(clusterCmdObj, new String[] {"localnode", oratabPath, "localnode", backupFile});
      Trace("Copied " + oratabPath + " to " + backupFile);
      
      //add to oratab
      lines.remove(0);
      // The first line read from the file is not kept; a note naming the backup file takes its
      // place.
      lines.add(0,"#Backup file is  " + backupFile +" line added by RHP");
      for(String ln : lines)
      {
        String newContent       = ln;
        // Lines starting with "<sid>:" are rebuilt from their first and third fields: "db1:/h0:N"
        // becomes "db1:/h1:N", and fields after the third are not kept. The colon stops "db10:"
        // from matching SID "db1"; a matching line needs at least three fields.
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
      displayErrorResult(e.getMessage(), HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InstantiationException e)
    {
      Trace("failed to instantiate ClusterCmd object : " + e);
      displayErrorResult(e.getMessage(), HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (InvocationTargetException e)
    {
      Trace("copyFileBetweenNodes failed with exception : " + e.getCause());
      displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (ClassNotFoundException e)
    {
      Trace("failed to find oracle.ops.mgmt.cluster.ClusterCmd : " + e);
      displayErrorResult(e.getMessage(), HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (NoSuchMethodException e)
    {
      Trace("failed to get method copyFileBetweenNodes : " + e);
      displayErrorResult(e.getMessage(), HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalAccessException e)
    {
      Trace("failed to invoke method copyFileBetweenNodes : " + e);
      displayErrorResult(e.getMessage(), HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    catch (IllegalArgumentException e)
    {
      Trace("method copyFileBetweenNodes got illegal arguments : " + e);
      displayErrorResult(e.getMessage(), HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    
    Trace("contents of "+ oratabPath + " will be changed to : " + newContents.toString());
    FileWriter fileWriter       = null;
    BufferedWriter bufferedWriter   = null;
    try
    {
      Trace("writing to "+ oratabPath + " file ...");
      // false opens for overwrite, so the file is replaced by the new contents.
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
      displayErrorResult(e.getMessage(), HELPER_VRES_FAIL_VALUE);
      return HELPER_EXEC_ERROR_VALUE;
    }
    finally
    {
      // As with the reader, a return here replaces any earlier return.
      if(bufferedWriter != null)
      {
        try
        {
          bufferedWriter.close();
        }
        catch (IOException ioe)
        {
          Trace("failed to close BufferedWriter for "+oratabPath+" : " + ioe.getMessage());
          displayErrorResult(ioe.getMessage(), HELPER_VRES_FAIL_VALUE);
          return HELPER_EXEC_ERROR_VALUE;
        }
      }
    }
    return HELPER_EXEC_PASS_VALUE;
  }
  


    /**
     * Reports the comma separated locations of all Oracle homes in the inventory
     */
    public int getOracleHomes(String[] args)
    {
        try {
            // The inventory session is opened with the fixed component name "deinstall" and the
            // Version object's text.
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
            // Static field read with a null receiver; its value selects the read access level
            // passed to initSession.
            Integer accessLevelRead = (Integer) instAreaControlClass.getDeclaredField("ACCESSLEVEL_READ_LOCKLESS")
                    .get(null);
            Method initSessionMethod = inventorySessionClass.getDeclaredMethod("initSession", int.class);
            // The session has to be initialized before getInstallAreaControl is asked for the
            // inventory.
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
                // Locations are joined with commas in vector order; a null or empty vector prints
                // an empty line.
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
            displaySuccessResult(oracleHomeStr, HELPER_VRES_SUCC_VALUE);
            return HELPER_EXEC_PASS_VALUE;
        } catch (ClassNotFoundException e) {
            Trace("ClassNotFoundException : " + e);
            displayErrorResult("RHPHELP_getOracleHomes-01", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (NoSuchMethodException e) {
            Trace("NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_getOracleHomes-02", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (NoSuchFieldException e) {
            Trace("NoSuchMethodException : " + e);
            displayErrorResult("RHPHELP_getOracleHomes-02", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (IllegalAccessException e) {
            Trace("IllegalAccessException : " + e);
            displayErrorResult("RHPHELP_getOracleHomes-03", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (InstantiationException e) {
            Trace("InstantiationException : " + e);
            displayErrorResult("RHPHELP_getOracleHomes-04", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (InvocationTargetException e) {
            Trace("InvocationTargetException : " + e.getCause());
            displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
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
    	// Layout: args[1] framework home, args[2] comma-separated nodes, args[3] path, args[4]
    	// size in gigabytes.
    	String frameworkHome = args[1];
    	
    	String[] nodeList = args[2].split(",");
    	// Nodes are reduced to lower-case short names before the check.
    	String[] nodeListArr = getNodeListArr(Arrays.asList(nodeList));
    	
    	String path = args[3];
    	// The size is parsed before the try, so a non-numeric value is not handled by the catch
    	// blocks below.
    	Long size = Long.parseLong(args[4]);
    	 
    	try {
 	    	Class<?> clusterVerificationCls = Class.forName("oracle.cluster.verification.ClusterVerification");
            Trace("Check if at least " + args[4] + " GB space is available for " + path);
            Class<?> pathTypeCls = Class.forName("oracle.cluster.verification.ClusterVerification$PathType");
            Enum pathType = Enum.valueOf((Class<Enum>)pathTypeCls, "FRAMEWORK_HOME");
            Class<?> storageUnitCls = Class.forName("oracle.cluster.verification.StorageUnit");
            Enum GBYTE = Enum.valueOf((Class<Enum>)storageUnitCls, "GBYTE");
            Trace("Verification task: Got the enum types");
            
            Class<?>[] argTypes = new Class<?>[2];
           
            argTypes[0] = String.class;
            argTypes[1] = pathTypeCls;
            
        	// getInstance takes the framework home and the FRAMEWORK_HOME path type.
        	Method method = clusterVerificationCls.getDeclaredMethod("getInstance", argTypes);
            Object cvu = method.invoke(null, frameworkHome, pathType);
            
            argTypes = new Class[4];
            argTypes[0] = String[].class;
            argTypes[1] = String.class;
            argTypes[2] = long.class;
            argTypes[3] = storageUnitCls;
            
            // invoke unwraps the Long for the long parameter; GBYTE makes the size count in
            // gigabytes.
            Object[] argumentList = {nodeListArr, path, size, GBYTE};
     	   
            Method checkMethod = clusterVerificationCls.getDeclaredMethod("checkSpaceAvailability",argTypes);
            Trace("Got the method checkSpaceAvailability");
            
            Object resultSet = checkMethod.invoke(cvu, argumentList);
            Trace("Executed the method");
            String errMsg = getErrorMessage(resultSet);
            // An error text is shown with the exception status, but the pass value is returned
            // either way; callers read the VRES line for the outcome.
            if (errMsg.length() > 0) {
               Trace("Error Message is " + errMsg);
           	   displayErrorResult(errMsg, HELPER_VRES_EXPN_VALUE);
        	}
    	    Trace("Checked the results for error messages. No error found.");
        	return HELPER_EXEC_PASS_VALUE;
        }
        catch (NoSuchMethodException e) {
        	// Every failure, even a caught Throwable, is shown with its own message and the
        	// exception status while the pass value is still returned.
        	Trace("Got Exception while checkSpaceAvailability :" + e.getMessage());
            displayErrorResult(e.getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_PASS_VALUE;
        } catch (ClassNotFoundException e) {
        	Trace("Got Exception while checkSpaceAvailability :" + e.getMessage());
            displayErrorResult(e.getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_PASS_VALUE;
        } catch (IllegalAccessException e) {
        	Trace("Got Exception while checkSpaceAvailability :" + e.getMessage());
            displayErrorResult(e.getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_PASS_VALUE;
        } catch (InvocationTargetException e) {
        	Trace("Got Exception while checkSpaceAvailability :" + e.getMessage());
            displayErrorResult(e.getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_PASS_VALUE;
        } catch (Throwable e ) {
        	Trace(e.getMessage());
            displayErrorResult(e.getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_PASS_VALUE;        	
        }
    }
    
    protected int mergeSqlNetOraPre122(String[] args) {
       
        Trace("Merging sqlnet.ora files ...");
    	String srcHome = args[1];
    	String dstHome = args[2];
    	
    	// Each path is a home plus the relative sqlnet.ora path.
    	String srcFile = srcHome + SQLNET_FILE_PATH;
    	String tgtFile = dstHome + SQLNET_FILE_PATH;
        try {
            File f = new File(srcFile);
            // A missing source file means nothing to merge, and the pass value is returned at
            // once.
            if (!f.exists()) {
                Trace("Nothing to be done");
                return HELPER_EXEC_PASS_VALUE;
            }
            
            Class<?> configClass = Class.forName("oracle.net.config.Config");
            Class<?> profileClass = Class.forName("oracle.net.config.Profile");
            Class<?> nlParserClass = Class.forName("oracle.net.nl.NLParamParser");
            Class<?> nnlWrapClass = Class.forName("oracle.net.ldap.NNFLWrapper");
            Class<?> nvPairClass = Class.forName("oracle.net.nl.NVPair");
            Class<?> utilClass = Class.forName("oracle.ops.mgmt.has.Util");
            Class<?> cluCmdClass = Class.forName("oracle.ops.mgmt.cluster.ClusterCmd");


            Trace("Creating Config objects ...");
            // The authentication constant is read from a static field and given to both Config
            // objects.
            int authMethod = (Integer)(nnlWrapClass.getDeclaredField("NNFL_AUTH_NONE").get(null));
            Constructor<?> configConstr = configClass.getDeclaredConstructor(String.class, int.class, String[].class);
            Object srcConfig = configConstr.newInstance(srcFile, authMethod, null);
            Object tgtConfig = configConstr.newInstance(tgtFile, authMethod, null);
            // Both configs are pointed at their own file under the PROFILE type before the Profile
            // and parser objects are built from them.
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
            // getParameter is declared on Profile's superclass, so it is looked up there.
            Method getParameter = profileClass.getSuperclass().getDeclaredMethod("getParameter", String.class);
            String wallParam = (String) getParameter.invoke(srcServ, "WALLET_LOCATION");
            Method saveNLParams = nlParserClass.getDeclaredMethod("saveNLParams", String.class);
            // With no WALLET_LOCATION in the source, the source parameters are written to the
            // target only when the target file does not exist; an existing target is left as it
            // is.
            if (wallParam == null) {
                // no WALLET_LOCATION in src file, so copy everything
                if (!tgtFObj.exists()) {
                    Trace("Target file does not exist, copying source file...");
                    tgtFObj.createNewFile();
                    saveNLParams.invoke(srcNlpa, tgtFile);
                }
            } else {
                // When the target is missing, its parser is rebuilt from the source file with
                // WALLET_LOCATION removed.
                if (!tgtFObj.exists()) {
                    tgtConfig = configConstr.newInstance(srcFile, authMethod, null);
                    setFileName.invoke(tgtConfig, profType, srcFile);
                    tgtNlpa = getNlpa.invoke(tgtConfig, profType);

                    Method removeNLPListElement = nlParserClass.getDeclaredMethod("removeNLPListElement", String.class);
                    // remove WALLET_LOCATION from target NLPA
                    removeNLPListElement.invoke(tgtNlpa, "WALLET_LOCATION");
                }

                // The target profile was built from the original target config, so this asks
                // whether the target already held a wallet entry; if it did, nothing more is done.
                wallParam = (String) getParameter.invoke(tgtServ, "WALLET_LOCATION");
                if (wallParam == null) {
                    Method getNLPListElement = nlParserClass.getDeclaredMethod("getNLPListElement", String.class);
                    Object nvp = getNLPListElement.invoke(srcNlpa, "WALLET_LOCATION");
                    Method getListElement = nvPairClass.getDeclaredMethod("getListElement", int.class);
                    Method nvpToString = nvPairClass.getDeclaredMethod("toString");
                    Method setAtom = nvPairClass.getDeclaredMethod("setAtom", String.class);
                    Method addNLPListElement = nlParserClass.getDeclaredMethod("addNLPListElement", String.class);

                    // The first list element of the source WALLET_LOCATION entry is read as text
                    // and searched in upper case for DIRECTORY, METHOD and FILE.
                    Object nvpFirst = getListElement.invoke(nvp, 0);
                    String val = (String)nvpToString.invoke(nvpFirst);
                    String valU = val.toUpperCase();
                    int dirIx = valU.indexOf("DIRECTORY");
                    int mIx = valU.indexOf("METHOD");
                    int fIx = valU.indexOf("FILE");
                    // Extraction needs METHOD and FILE both present with FILE before DIRECTORY;
                    // "(METHOD=FILE)(METHOD_DATA=(DIRECTORY=/h1/w))" passes.
                    if (mIx != -1 && fIx != -1 && fIx < dirIx) {
                        int bracIx = val.indexOf(")", dirIx);
                        int eqIx = val.indexOf("=", dirIx);
                        if (bracIx != -1 && eqIx != -1) {
                            // The path is the text between the first "=" and the first ")" after
                            // DIRECTORY; in the example above it is "/h1/w".
                            String wallPath = val.substring(eqIx + 1, bracIx);
                            Trace("Wallet path is: " + wallPath);

                            File ohomeF = new File (srcHome);
                            File wallF = new File (wallPath);
                            String ohomeStr = ohomeF.getCanonicalPath();
                            String wallStr = wallF.getCanonicalPath();
                            // Canonical paths are compared by prefix: with source home "/h1", the
                            // wallet "/h1/w" belongs to it and is copied.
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
                                // The wallet keeps its place relative to the home: source "/h1",
                                // destination "/h2" and wallet "/h1/w" give "/h2/w".
                                String tgtPathStr = destStr + relPathStr;

                                Trace("About to call transfer API with args: ohome: " + crsHome + ",host: " 
                                            + localHost + ",srcPath: " + wallStr + ",tgtPath: " + tgtPathStr + ",tmpDir: " + TMP_LOC);
                                Method transferDirStructureToNodes = cluCmdClass.getDeclaredMethod("transferDirStructureToNodes", 
                                        String.class, String[].class,String.class, String.class, String.class, String.class, String[].class );
                                // The wallet directory is copied on the local host only, staged
                                // under TMP_LOC.
                                transferDirStructureToNodes.invoke(cCmd, crsHome, new String[]{localHost}, wallStr, null, null, TMP_LOC, 
                                            new String[]{tgtPathStr});

                                // update WALLET_LOCATION parameter with new path
                                String newWalStr = val.substring(0, eqIx + 1) + tgtPathStr + val.substring(bracIx);
                                // The entry is rebuilt with the new path between the same "=" and
                                // ")", giving "(METHOD=FILE)(METHOD_DATA=(DIRECTORY=/h2/w))" in
                                // the example, then added to the target parser and saved to the
                                // target file.
                                Trace("Transfer done, updating WALLET_LOCATION parameter with: " + newWalStr);
                                setAtom.invoke(nvp, newWalStr);
                                String nvpStr = (String) nvpToString.invoke(nvp);
                                addNLPListElement.invoke(tgtNlpa, nvpStr);
                                saveNLParams.invoke(tgtNlpa, tgtFile);
                            }
                            else {
                                // A wallet outside the source home is not copied; a missing target
                                // gets the source parameters unchanged.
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
            return HELPER_EXEC_PASS_VALUE;
        }  catch (ClassNotFoundException e) {
            Trace("Pre122mergeSqlNet-ClassNotFoundException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-01", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (InstantiationException e) {
            Trace("Pre122mergeSqlNet-InstantiationException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-02", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (IllegalAccessException e) {
            Trace("Pre122mergeSqlNet-IllegalAccessException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-03", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (IllegalArgumentException e) {
            Trace("Pre122mergeSqlNet-IllegalArgumentException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-04", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (InvocationTargetException e) {
            Trace("Pre122mergeSqlNet-InvocationTargetException  : " + e.getCause());
            this.displayErrorResult(e.getCause().getMessage(), HELPER_VRES_EXPN_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (IOException e) {
            Trace("Pre122mergeSqlNet-IOException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-05", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (NoSuchMethodException e) {
            Trace("Pre122mergeSqlNet-NoSuchMethodException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-06", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (NoSuchFieldException e) {
            Trace("Pre122mergeSqlNet-NoSuchFieldException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-07", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (NullPointerException e) {
            Trace("Pre122mergeSqlNet-NullPointerException  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-08", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        } catch (ExceptionInInitializerError e) {
            Trace("Pre122mergeSqlNet-ExceptionInInitializerError  : " + e);
            this.displayErrorResult("RHPHELP_Pre122_mergeSQL-09", HELPER_VRES_FAIL_VALUE);
            return HELPER_EXEC_ERROR_VALUE;
        }      
    }

    protected List<File> getFiles(String path) {
        List<File> files = new ArrayList<File>();
        Trace("retrieving files in directory "+ path);

        File directory = new File(path);
        // Collects regular files recursively, descending only into readable subdirectories. A
        // missing or unreadable top directory makes listFiles return null and the loop throws.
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
        // Returns only readable immediate subdirectories, without recursion; a missing, unreadable
        // or non-directory path gives an empty list.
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
        // Reads every line into memory; read failures are traced and rethrown.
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
            // An exception from close is thrown from the finally block and replaces any exception
            // already on its way out.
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
