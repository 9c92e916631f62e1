package oracle.cluster.gridhome.giprov;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * This class provides utility to handle the responsefiles for GI
 * installation. This class's responsibilities includes
 * 
 * 1. Reading and parsing the responsefiles provided by the user. 
 * 2. Providing data retrieval APIs for obtaining various parameters. 
 * 3. Providing data update APIs for adding discovered parameters to the responsefile.
 * 
 * This utility does not validate the values in the responsefile. Callers are 
 * responsible for using these values appropriately.
 * 
 */

public class GIResponseFileHandler
{
  // Intialise the utility constants 
  //ADD FILE SEPERATOR ACCORDING TO OS PLATFORM
  public static final String FILE_SEPARATOR                           = System.getProperty("file.separator");
  protected static final String LSEP                                  = System
      .getProperty("line.separator");
  protected static final String HASH                                  = "#";
  protected static final String EQUAL                                 = "=";
  protected static final String COMMA                                 = ",";
  protected static final String COLON                                 = ":";
  /**
   * Escaped because String.split takes a regular expression, in which a bare "." matches any
   * character.
   */
  protected static final String DOT                                   = "\\.";
  protected static final String UNDERSCORE                            = "_";
  protected static final String ASTERISK							  = "*";
  /**
   * Each error array is {facility, key}, the form genTagExceptionMsg reads.
   */
  protected static final String[] RESPONSEFILE_NOT_EXISTS             = new String[] {
      "PrGo", "1379"                                                 };
  protected static final String[] RESPONSEFILE_NOT_VALID              = new String[] {
      "PrGo", "1380"                                                 };
  protected static final String[] PARAM_NOT_SET                       = new String[] {
      "PrGo", "1381"                                                 };
  protected static final String[] INVALID_RSP_FILE_PARAM              = new String[] {
      "PrGo", "1382"                                                 };
  protected static final String[] RESPONSEFILE_GEN_PATH_NOT_SUPPLIED  = new String[] {
      "PrGo", "1383"                                                 };

  protected static final String[] RSPFILE_MODIFIED_RERUN           = new String[] {
      "PrGo", "1341"                                                 };
  protected static final String[] RSPFILE_RERUN_NOT_EQUAL			     = new String[] {
      "PrGo", "1676"                                                 };
  protected static final String[] INVALID_NULL_PARAM                  = new String[] {
      "PrGo", "1384"                                                 };
  // Default tag constants
  protected static String         SCAN_PORT_DEFAULT                   = "1521";
  protected static String         STORAGE_OPTION_DEFAULT              = "FLEX_ASM_STORAGE";
  protected static String         STORAGE_OPTION_ASMCLIENT            = "CLIENT_ASM_STORAGE";
  protected static String         CLUSTER_TYPE_DEFAULT                = "FLEX";
  protected static String         CLUSTER_TYPE_APPLICATION            = "APPLICATION";
  protected static String         CONFIG_GNS_DEFAULT                  = "false";
  protected static String         DISKGROUP_DEFAULT                   = "DATA";
  protected static String         ALLOCATION_UNIT_DEFAULT             = "1";
  protected static String         INSTALL_OPTION_DEFAULT              = "CRS_CONFIG";
  protected static String         MANAGEMENT_OPTION_DEFAULT           = "NONE";
  protected static String         IGNORE_DOWN_NODES_DEFAULT           = "false";
  protected static String         IPMI_DEFAULT                        = "false";
  protected static String		  BASE_DIR 							  = "gibase";
  protected static String  	 	  INVENTORY_DIR 					  = "oraInventory";
  protected static String         MEMBERCLUSTER_MANIFEST_FILE         = "oracle.install.crs.config.memberClusterManifestFile";
  /**
   * Static, so one setting applies to every instance. It only affects isModifiedResponseFile.
   */
  protected static boolean        m_manifestFileFromCLI               = false;
  // Instance variables
  protected String                m_responseFile                      = null;
  protected ArrayList<String>     m_rspFileAsList                     = null;
  private Method                  m_outMethod                         = null;
  /**
   * Markers are always written after HASH, so they stay comments and are skipped by get and
   * readFileAsList.
   */
  private static final String     RHP_DISCOVERED                      = "RHP_DISCOVERED. Uncomment to use";
  private static final String     RHP_MANDATORY_PARAM                 = "RHP_MANDATORY_PARAM";
  private static final String     RHP_OVERRIDE                        = "RHP_OVERRIDE";
  protected static final String   RHP_DEFAULT                         = "RHP_DEFAULT";
  private static final String      RHP_INTERFACES_DISCOVERED          = "RHP_INTERFACES_DISCOVERED";
  
  /**
   * The values of these keys name files, and isModifiedResponseFile compares file contents for
   * them instead of the path text.
   */
  protected static ArrayList<String> s_pathParamsList;
  
  // Static mapping for converting the tags
  protected static HashMap<String, String> s_rspParams                   = new HashMap<String, String>();
  static
  {
	// Prepare the mapping between the File tags and the 
	// responsefile tags
    s_rspParams.put("INVENTORY", "INVENTORY_LOCATION");
    
    
    s_rspParams.put("INSTALL_OPTION", "oracle.install.option");
    s_rspParams.put("ORACLE_BASE", "ORACLE_BASE");
     s_rspParams.put("ORACLE_HOME", "ORACLE_HOME");
     s_rspParams.put("OSDBA_GROUP", "oracle.install.asm.OSDBA");
    s_rspParams.put("OSOPER_GROUP", "oracle.install.asm.OSOPER");
     s_rspParams.put("OSASM_GROUP", "oracle.install.asm.OSASM");
     
    s_rspParams.put("SCAN_NAME", "oracle.install.crs.config.gpnp.scanName");
    s_rspParams.put("SCAN_PORT", "oracle.install.crs.config.gpnp.scanPort");
    
      
    s_rspParams.put("CLUSTER_TYPE", "oracle.install.crs.config.ClusterType");
    
     s_rspParams.put("CLUSTER_NAME", "oracle.install.crs.config.clusterName");
     
    s_rspParams.put("CONFIG_GNS", "oracle.install.crs.config.gpnp.configureGNS");
    s_rspParams.put("AUTO_CONFIG_VIP", "oracle.install.crs.config.autoConfigureClusterNodeVIP");
     
    s_rspParams.put("CREATE_GNS", "oracle.install.crs.config.gpnp.gnsOption");
    s_rspParams.put("GNS_CLIENT_FILE", "oracle.install.crs.config.gpnp.gnsClientDataFile");
    s_rspParams.put("GNS_SUBDOMAIN", "oracle.install.crs.config.gpnp.gnsSubDomain");
    s_rspParams.put("GNS_VIP", "oracle.install.crs.config.gpnp.gnsVIPAddress");

      
    s_rspParams.put("CLUSTER_NODES", "oracle.install.crs.config.clusterNodes");
    s_rspParams.put("NETWORK_INTERFACE", "oracle.install.crs.config.networkInterfaceList");
      
    s_rspParams.put("STORAGE_OPTION", "oracle.install.crs.config.storageOption");
    s_rspParams.put("VOTE_DISKS", "oracle.install.crs.config.sharedFileSystemStorage.votingDiskLocations");
    s_rspParams.put("VOTE_DISK_REDUNDANCY", "oracle.install.crs.config.sharedFileSystemStorage.votingDiskRedundancy");
    s_rspParams.put("OCR_LOCS", "oracle.install.crs.config.sharedFileSystemStorage.ocrLocations");
    s_rspParams.put("OCR_REDUNDANCY", "oracle.install.crs.config.sharedFileSystemStorage.ocrRedundancy");
    s_rspParams.put("SYS_ASM_PASS", "oracle.install.asm.SYSASMPassword");
    s_rspParams.put("DISKGROUP", "oracle.install.asm.diskGroup.name");
    
    s_rspParams.put("ASM_REDUNDANCY", "oracle.install.asm.diskGroup.redundancy");
    s_rspParams.put("ALLOCATION_UNIT", "oracle.install.asm.diskGroup.AUSize");
    s_rspParams.put("DISKS", "oracle.install.asm.diskGroup.disks");
    s_rspParams.put("DISK_DISCOVERY", "oracle.install.asm.diskGroup.diskDiscoveryString");
    s_rspParams.put("ASM_MONITOR_PASS", "oracle.install.asm.monitorPassword");
    
    s_rspParams.put("ASM_CLIENT_FILE", "oracle.install.asm.ClientDataFile");

    s_rspParams.put("IGNORE_DOWN_NODES", "oracle.install.crs.config.ignoreDownNodes");
    s_rspParams.put("IPMI", "oracle.install.crs.config.useIPMI");
    
    // Parameters whose values are file paths
    s_pathParamsList = new ArrayList<String>();
    s_pathParamsList.add("oracle.install.asm.ClientDataFile");
    s_pathParamsList.add("oracle.install.crs.config.gpnp.gnsClientDataFile");
    s_pathParamsList.add(MEMBERCLUSTER_MANIFEST_FILE);
  }
  
  
  /**
   * This constructor is used for handling input response files. 
   * The <i>responseFile</i> is the input file, <i>templateResponseFile</i> file is the tokenized parameter file. 
   * This can be template response file generated by GI installer. 
   * 
   * @param responseFile
   *              - Input response file
   * @param templateResponseFile
   *              - template response file
   */
  public GIResponseFileHandler(String responseFile, String templateResponseFile) throws GIResponseFileHandlerException
  {
    super();
    Trace("Processing the input responseFile" + responseFile);
    // Only the input file is checked here. A missing template surfaces as an IOException wrapped
    // by initTemplateResponseFile.
    assertFile(responseFile);
    // Kept so that generateResponseFile can derive a target name next to the input file.
    this.m_responseFile = responseFile;
    // The template must be loaded first, because readFileAsList only replaces entries that
    // initTemplateResponseFile has already put into m_rspFileAsList.
    initTemplateResponseFile(templateResponseFile);
    readFileAsList(responseFile);
  }
  
  /**
   * This constructor is used for handling input response files. 
   * The <i>responseFileName</i> is the template response file, which is also the tokenized parameter file. 
   * This can be template response file generated by GI installer. 
   * 
   * @param responseFileName - input response file, or just the GI template response file
   * @param isTemplateResponseFile - if true then responseFileName is a GI template file.
   *                     if false then responseFileName is the actual parameter file. 
   */
  public GIResponseFileHandler(String responseFileName, boolean isTemplateResponseFile) throws GIResponseFileHandlerException
  {
    super();
    Trace("Processing the input responseFile" + responseFileName);
    assertFile(responseFileName);
    // The one file is both the template and the source of values, and nothing is merged on top of
    // it.
    initTemplateResponseFile(responseFileName);
    // For a template file m_responseFile stays null, so generateResponseFile then needs an
    // explicit target path or it throws RESPONSEFILE_GEN_PATH_NOT_SUPPLIED.
    if(!isTemplateResponseFile)
    {
      this.m_responseFile = responseFileName;
    }
  }
  
  // Get APIs for retrieving various parameters from the responsefile
  
  /**
   * Returns the clusternodes string from the responsefiles in the following
   * format: 
   * <i>ocnode1:vip1:Hub,ocnode2:vip2:Leaf</i>.
   * 
   * @return comma separated node:vip:role string 
   */
  public String getClusterNodesStr()
  {
    String nodeString = "";
    nodeString = get(s_rspParams.get("CLUSTER_NODES"));
    return nodeString;
  }
  
  /**
   * Returns the list of  host name(s) specified in the responsefile.
   * 
   * @return List of hostnames.
   */
  public List<String> getNodeList()
  {
      String nodeString = get(s_rspParams.get("CLUSTER_NODES"));
      if (null == nodeString)
      {
          return null;
      }
      // Each entry is host[:vip[:role]], so "n1:v1:HUB,n2" yields [n1, n2].
      String[] nodes = nodeString.split(COMMA);
      ArrayList<String> nodeList = new ArrayList<String>(); 
      for (String node : nodes)
      {
          String[] nodeArr = node.split(COLON);
          nodeList.add(nodeArr[0]);
      }
      return nodeList;
  }
  
  /**
   * Returns the hosts specified as ocnode1,ocnode2,ocnode3.
   * 
   * @return Hosts seperated by comma.
   * 
   */
  public String getNodeListString()
  {
    List<String> nodes = getNodeList();
    return list2String(nodes, COMMA);
  }
  
  /**
   * Returns the <b>Map</b> of hostname, role in cluster. 
   * e.g. ocnode1-&gt;HUB, ocnode2 -&gt; LEAF.
   * 
   * @return map of hostname, role. Null if node list is not set.
   */
  public HashMap<String, String> getClusterNodeRoles()
  {
    String nodeString = get(s_rspParams.get("CLUSTER_NODES"));
    if (null == nodeString)
    {
      return null;
    }
    String[] nodes = nodeString.split(COMMA);
    HashMap<String, String> nodeRoleMap = new HashMap<String, String>(nodes.length);
    for (String node : nodes)
    {
        String[] nodeArr = node.split(COLON);
        // Entries without a role are left out, so the map can hold fewer hosts than getNodeList.
        if (nodeArr.length > 2)
        {
            nodeRoleMap.put(nodeArr[0], nodeArr[2]);
        }
    }
    return nodeRoleMap;
  }
  
  /**
   * Returns the hosts VIP's  as <i>vip1,vip2,vip3</i>
   * 
   * @return node vip separated by comma. Null if node list is not set.
   * 
   */
  public String getHostVips()
  {
    String nodeString = get(s_rspParams.get("CLUSTER_NODES"));
    if (null == nodeString)
    {
      return null;
    }
    String[] nodes = nodeString.split(COMMA);
    ArrayList<String> vipList = new ArrayList<String>();
    for (String node : nodes)
    {
        String[] nodeArr = node.split(COLON);
        // Entries without a VIP are skipped, so the result can be shorter than the node list.
        if (nodeArr.length > 1)
        {
            vipList.add(nodeArr[1]);
        }
    }
    return list2String(vipList, COMMA);
  }
  
  /**
   * Returns the cluster name specified as part of responsefile.
   * 
   * @return client name.
   */
  public String getClient()
  {
    return get(s_rspParams.get("CLUSTER_NAME"));
  }
  /**
   * Returns the ORACLE_HOME specified as part of responsefile.
   * 
   * @return oracle home  
   */
  public String getOracleHome()
  {
    return get(s_rspParams.get("ORACLE_HOME"));
  } 
  
  /**
   * Returns the ORACLE_BASE specified as part of responsefile.
   * 
   * @return oracle base  
   */
  public String getOracleBase()
  {
    return get(s_rspParams.get("ORACLE_BASE"));
  } 
  
  /**
   * Returns the inventory location specified as part of responsefile.
   * 
   * @return inventory location  
   */
  public String getInventoryLoc()
  {
    return get(s_rspParams.get("INVENTORY"));
  }
  
  /**
   * Returns the sysasm passwd specified as part of responsefile.
   * 
   * @return sysasm passwd  
   */
  public String getASMpasswd()
  {
    return get(s_rspParams.get("SYS_ASM_PASS"));
  }
  /**
   * Return the specified asmmonitor passwd.
   * 
   * @return asmmonitor password.
   */
  public String getASMMonitorpasswd()
  {
      return get(s_rspParams.get("ASM_MONITOR_PASS"));
  }
  
  /**
   * Returns the voting disk locations in following format: 
   * <i>/oracle/votedisk1,/oracle/votedisk2,/oracle/votedisk3<i>.
   * 
   * @return Comma separated paths for voting locations.  
   */
  public String getVotingLocations()
  {
    return get(s_rspParams.get("VOTE_DISKS"));
  }
  
  /**
   * Returns the ocr location in following format: 
   * <i>/oracle/ocr1,/oracle/ocr2,/oracle/ocr3</i>.
   * 
   * @return Comma separated paths for ocr locations.  
   */
  public String getOCRLocations()
  {
      return get(s_rspParams.get("OCR_LOCS"));
  }
  
  /**
   * Returns the ASM discovery string specified as part of responsefile.
   *  Discovery string is in following format: </br></i>
   *  /oracle/asm/gr1d5,/oracle/asm/gr2d3,/oracle/asm/gr3d4</i>
   * 
   * @return asm discovery string.  
   */
  public String getASMDiscoveryString()
  {
    return get(s_rspParams.get("DISK_DISCOVERY")); 
  }
  
  /**
   *  Returns the disks specified for asm storage. String is in following
   *  format: </br></i>
   *  /oracle/asm/gr1d5,/oracle/asm/gr2d3,/oracle/asm/gr3d4</i>
   * 
   * @return disks specified for asm storage.  
   */
  public String getDisks()
  {
    return get(s_rspParams.get("DISKS"));
  }
  
  /**
   * Return the disk group name.
   * 
   * @return diskgroup name specified in responsefile.  
   */
  public String getDiskGroup()
  {
    return get(s_rspParams.get("DISKGROUP"));
  }
  
  /**
   * Return the IPMI information to be enabled.
   * 
   * @return ipmi information.  
   */
  public String getIPMI()
  {
      return get(s_rspParams.get("IPMI"));
  }
  
  /**
   * Returns the group name for the DBA specified by user.
   * 
   * @return DBA group name.  
   */
    public String getDBAGroup()
    {
      return get(s_rspParams.get("OSDBA_GROUP"));
    }
    
    /**
     * Returns the group name for the ASM specified by user.
     * 
     * @return ASM group name.
     */
    public String getASMGroup()
    {
        return get(s_rspParams.get("OSASM_GROUP"));
    }
    
    /**
     * Returns the group name for the OPER specified by user.
     * 
     * @return OPER group name.
     */
    public String getOPERGroup()
    {
        return get(s_rspParams.get("OSOPER_GROUP"));
    }
    
    /**
     * Returns the install option specified in the responsefile
     * 
     * @return install option
     */
    public String getInstallOption()
    {
        return get(s_rspParams.get("INSTALL_OPTION"));
    }
    
    /**
     * Returns the CONFIG_GNS input sepcified in the responsefile.
     * 
     * @return configGns information.
     */
    public String getConfigGNS()
    {
        return get(s_rspParams.get("CONFIG_GNS"));
    }

    /**
     * Returns whether the GNS option in the responsefile is USE_SHARED_GNS.
     * 
     * @return use shared gns information.
     */
    public String getUseSharedGNS()
    {
        String value = getCreateGNS();
        // This is an exact, case-sensitive match. The result is the text "true" or "false" and is
        // never null.
        if (value != null && value.equals("USE_SHARED_GNS"))
            return String.valueOf(true);
        else
            return String.valueOf(false);
    }

    /**
     * Returns the CREATE_GNS option specified in the responsefile
     * 
     * @return create gns option
     */
    public String getCreateGNS()
    {
        return get(s_rspParams.get("CREATE_GNS"));
    }
    
    /**
     * Returns the SCAN_NAME specified in the responsefile.
     * 
     * @return scan name as string.
     */
    public String getSCANName()
    {
        return get(s_rspParams.get("SCAN_NAME"));
    }
    
    /**
     * Returns the auto configure cluster node VIP option specified in the responsefile.
     * 
     * @return auto configure cluster node VIP option as string.
     */
    public String getAutoConfigureClusterNodeVIP()
    {
        return get(s_rspParams.get("AUTO_CONFIG_VIP"));
    }
    
    
    /**
     * Returns the GNS VIP specified in the GNS file.
     * 
     * @return GNS VIP address.
     */
    public String getGNSVIP()
    {
      return get(s_rspParams.get("GNS_VIP"));
    } 
     
    public String getGNSSubdomain()
    {
      return get(s_rspParams.get("GNS_SUBDOMAIN"));
    }
    
    /**
     * Returns the storage option specified in the responsefile.
     * 
     * @return storage option . 
     */
    public String getASMStorageOption()
    {
        return get(s_rspParams.get("STORAGE_OPTION"));
    }
    
    /**
     * Returns the Interface information for cluster interconnect
     * specified by the user in responsefile.
     * 
     * @return Interface information for Cluster Interconnect.
     */
    public String getInterConnectList()
    {
        String inc = get(s_rspParams.get("NETWORK_INTERFACE"));
        if (null == inc)
        {
            return inc;
        }
        StringBuilder resString = new StringBuilder();
        boolean isMoreThanOne = false;
        String[] incArr = inc.split(COMMA);
        for (String inf : incArr)
        {
            // The comma goes before every kept entry except the first.
            if (isMoreThanOne)
            {
                resString.append(COMMA);
            }
            String[] infArray = inf.split(COLON);
            // Only name:subnet:type triples are kept. Other entries are dropped and leave no
            // separator behind.
            if (infArray.length == 3)
            {
                resString.append("\"" + infArray[0] + "\"");
                resString.append(COLON);
                resString.append(infArray[1]);
                resString.append(COLON);
                // Type code 1 is PUB, 2 is PVT, 4 is ASM and 5 is ASM-PRIV; any other code leaves
                // the entry ending in ":". For example, "eth0:net0:1,eth1:net1:2" gives
                // "\"eth0\":net0:PUB,\"eth1\":net1:PVT".
                if (infArray[2].equals("1"))
                {
                    resString.append("PUB");
                }
                else if (infArray[2].equals("2"))
                {
                    resString.append("PVT");
                }
                else if (infArray[2].equals("4"))
                {
                    resString.append("ASM");
                }
                else if (infArray[2].equals("5"))
                {
                    resString.append("ASM-PRIV");
                }
                isMoreThanOne= true;
            }
        }
        return resString.toString();
    }
    
  /**
   * This method provides the core functionality of Responsefile handling. It reads the 
   * file specified as input and parses it to extract the key-value pairs. Each value
   * replaces the matching entry of the template; a parameter not present in the
   * template is rejected.
   * 
   * @param rspFile input responsefile
   * @throws GIResponseFileHandlerException
   */
  private void readFileAsList(String rspFile) throws GIResponseFileHandlerException
  {
     
      String line = null;
      BufferedReader reader = null;
      try
      {
        reader = 
            new BufferedReader(new FileReader(rspFile));
        while((line = reader.readLine()) != null)
        {
          // Comment and blank lines in the input are ignored, and leading whitespace before the
          // HASH is allowed.
          if(line.trim().startsWith(HASH) || line.trim().length() == 0)
          {
            continue;
          }
          String[] res = line.split(EQUAL);
          // split drops trailing empty strings, so a line with nothing after the "=", or with no
          // "=" at all, is skipped and the template entry is left as it is.
          if(res.length > 1)
          {
            int index;
            // The key must match an active "key=" entry of the template. A key that is only
            // commented out in the template, or absent from it, is rejected below.
            for (index = 0; index < m_rspFileAsList.size(); index++)
            {
                if (m_rspFileAsList.get(index).startsWith(res[0].trim() + EQUAL))
                {
                    break;
                }
            }
            if (index != m_rspFileAsList.size())
            {
                // Adding below and then removing replaces the template entry in place, so the
                // generated file keeps the template order. The value is taken after the first "="
                // and trimmed, so "k = a=b " becomes "k=a=b". If a key occurs twice in the input,
                // the later line wins.
                m_rspFileAsList.add(index + 1, res[0].trim() + EQUAL + line.substring(line.indexOf(EQUAL) + 1).trim());
                m_rspFileAsList.remove(index);
            }
            else
            {
                Trace("Invalid entry in the response file :" + line);
                // The first unknown key aborts the whole read, and with it the constructor.
                throw new GIResponseFileHandlerException(genTagExceptionMsg(INVALID_RSP_FILE_PARAM, new String[] {line}));
            }
          }
        }
      }
      catch(IOException ioe)
      {
          Trace("IOException encountered: " + ioe.getMessage());
          throw new GIResponseFileHandlerException(ioe);
      }
      finally
      {
        try
        {
          if(null != reader)
          {
            reader.close();
          }
        }
        catch(IOException ie)
        {
          // Nothing to be done.
        }
      }
  }
  
  /**
   * This method generates a responsefile against the parameters provided 
   * in the response file at path of the existing responsefile. The generated responsefile name will
   * be as <i name="existingRsp">existingRsp</i> _ <i name="ticks">ticks</i>.rsp. The
   * generated response file will be created at the path as that of existing responsefile. Methed fill
   * the default values wherever required. Throws the exception if any mandatory parameter is not set.
   * <b>Retruns the responsefile name as string.</b>
   * </p>
   * Default values that are set are, among others: <br>
   * <i>ORACLE_BASE</i> - Set as gibase under the parent directory of ORACLE_HOME, if not specified by the user
   * <i>INVENTORY</i> - Set as oraInventory under the parent directory of ORACLE_HOME, if not specified by the user
   * <i>STORAGE_OPTION</i> - Set as FLEX_ASM_STORAGE, if not specified by the user.
   * <i>SCAN_PORT</i> - Set as 1521, if not specified by the user.
   * <i>IGNORE_DOWN_NODES</i> - Set as false, if not specified by the user.
   * <br></br>
   * 
   * <p> This API can be used for following scenario:</br>
   * 1. Adding a node: Developer need to load the existing responsefile into this utility
   * and update the hostname and vip of the new node and call this method. The 
   * generated responsefile will have all the required parameters for add node purpose. 
   * 
   * @return Generated responsefile name as String       
   * @throws GIResponseFileHandlerException
   */
  public String generateResponseFile() throws GIResponseFileHandlerException
  {
      // Needs a constructor that set m_responseFile, since no target path is given.
      return generateResponseFile(null, true);
  }
  
  /**
   * This method generates a responsefile against the parameters provided 
   * in the response file. The responsefile name will be as specified 
   * by the user. If the target responsefile name is not supplied, then 
   * the responsefile will be generated at the path of the existing responsefile. The generated responsefile name will
   * be as <i name="existingRsp">existingRsp</i> _ <i name="ticks">ticks</i>.rsp.
   * </p>
   * Default values that are set are, among others: <br>
   * <i>ORACLE_BASE</i> - Set as gibase under the parent directory of ORACLE_HOME, if not specified by the user
   * <i>INVENTORY</i> - Set as oraInventory under the parent directory of ORACLE_HOME, if not specified by the user
   * <i>STORAGE_OPTION</i> - Set as FLEX_ASM_STORAGE, if not specified by the user.
   * <i>SCAN_PORT</i> - Set as 1521, if not specified by the user.
   * <i>IGNORE_DOWN_NODES</i> - Set as false, if not specified by the user.
   * <br></br>
   * 
   * <p> This API can be used for following scenario:</br>
   * 1. Adding a node: Developer need to load the existing responsefile into this utility
   * and update the hostname and vip of the new node and call this method. The 
   * generated responsefile will have all the required parameters for add node purpose. 
   * 
   * @param targetResponseFile The path for the responsefile that need to generated.
   *                           If null, name of the target is based on the source response file.
   * @return Generated responsefile name as String                
   * @throws GIResponseFileHandlerException
   */
  
  public String generateResponseFile(String targetResponseFile) throws GIResponseFileHandlerException
  {
    return generateResponseFile(targetResponseFile, true);
  }
  
  /**
   * This method generates a responsefile against the parameters provided 
   * in the response file. The responsefile name will be as specified 
   * by the user. If the target responsefile name is not supplied, then 
   * the responsefile will be generated at the path of the existing responsefile. The generated responsefile name will
   * be as <i name="existingRsp">existingRsp</i> _ <i name="ticks">ticks</i>.rsp.
   * </p>
   * Default values that are set are, among others: <br>
   * <i>ORACLE_BASE</i> - Set as gibase under the parent directory of ORACLE_HOME, if not specified by the user
   * <i>INVENTORY</i> - Set as oraInventory under the parent directory of ORACLE_HOME, if not specified by the user
   * <i>STORAGE_OPTION</i> - Set as FLEX_ASM_STORAGE, if not specified by the user.
   * <i>SCAN_PORT</i> - Set as 1521, if not specified by the user.
   * <i>IGNORE_DOWN_NODES</i> - Set as false, if not specified by the user.
   * <br></br>
   * 
   * <p> This API can be used for following scenario:</br>
   * 1. Adding a node: Developer need to load the existing response file into this utility
   * and update the hostname and vip of the new node and call this method. The 
   * generated response file will have all the required parameters for add node purpose.
   * 
   * @param targetResponseFile The path for the responsefile that need to generated.
   *                           If null, name of the target is based on the source response file.
   * @param fillDefaults The fill default flag.
   * @return Generated response file name as String                
   * @throws GIResponseFileHandlerException
   */
  public String generateResponseFile(String targetResponseFile, boolean fillDefaults) 
  throws GIResponseFileHandlerException
  {
    // Defaults are filled, and the required parameters checked, before any file is touched, so a
    // PARAM_NOT_SET failure leaves nothing written. The defaults change m_rspFileAsList itself, so
    // later get calls see them.
    if(fillDefaults)
    {
      fillDefaults();
    }
    String genRspFile = null;
    if(null == targetResponseFile)
    {
      if(null == this.m_responseFile)
      {
        Trace("Response file generate path not supplied");
        throw new GIResponseFileHandlerException(genTagExceptionMsg(RESPONSEFILE_GEN_PATH_NOT_SUPPLIED));
      }
      else
      {
        String rspFile = (new File(m_responseFile)).getName();
        // DOT is a regex, so the name is cut at the first dot: "grid.rsp" and "grid.v2.rsp" both
        // give "grid". The file goes next to the input file as "grid_", a yyyyMMddHHmmss
        // timestamp, and ".rsp". Two calls within the same second produce the same name.
        String[] fileNameSplit = rspFile.split(DOT);
        String rspDir = (new File(this.m_responseFile)).getAbsoluteFile().getParent();
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        genRspFile = rspDir + FILE_SEPARATOR + fileNameSplit[0] + 
                UNDERSCORE + sdf.format(new Date()) + ".rsp";
      }
    }
    else
    {
      genRspFile = targetResponseFile;
    }
    
    // Start creating the string to write
    String rspFileAsString = "";
    for(String s : this.m_rspFileAsList)
    {
      // Every entry, the last included, ends with the platform line separator. Comments and
      // markers are written as well.
      rspFileAsString += s + LSEP;
    }
    BufferedWriter writer = null;
    try
    {
      // FileWriter replaces any existing file at genRspFile and uses the platform default charset.
      writer = new BufferedWriter(
        new FileWriter(genRspFile));
      writer.write(rspFileAsString);
      writer.flush();
    }
    catch(IOException ioe)
    {
      Trace("IOException encountered: " + ioe.getMessage());
      throw new GIResponseFileHandlerException(ioe);
    }
    finally
    {
      try
      {
        if(writer != null)
        {
          writer.close();
        }
      }
      catch(IOException ie)
      {
        // Nothing to be done.
      }
    }
    
    return genRspFile;
  }
  
  /** 
   * This method overrides the SCAN name in the responsefile.
   * 
   * @param scanName SCAN name. 
   */
  public void overrideScan(String scanName)
  {
    // Null means nothing was supplied, and the entry is left unchanged; the other override and add
    // methods follow the same rule.
    if(null == scanName)
    {
      return;
    }
    overrideParams(
        s_rspParams.get("SCAN_NAME"), scanName);
  }
  
  /** 
   * This method overrides the GNS option in the responsefile.
   * 
   * @param value true for CREATE_NEW_GNS, false for USE_SHARED_GNS. 
   */
  public void overrideCreateGNS(boolean value)
  {
      // overrideParams compares ignoring case, so calling twice with the same flag leaves one
      // override block.
      if (value)
      {
          overrideParams(
                  s_rspParams.get("CREATE_GNS"), "CREATE_NEW_GNS");
      }
      else
      {
          
          overrideParams(
                  s_rspParams.get("CREATE_GNS"), "USE_SHARED_GNS");
      }    
  }
 
  /**
   * This method overrides the client name in the responsefile.
   * @param client
   */
  public void overrideClient(String client)
  {
	  if(null == client)
	  {
		  return;
	  }
	  overrideParams(
			  s_rspParams.get("CLUSTER_NAME"), client);
  }
  
  /**
   * This method overrides the cluster node list
   * specified in the responsefile.
   * 
   * @param nodeList Node list in hostname:vip format seperated by comma.
   */
  public void overrideNodeList(String nodeList)
  {
    if(null == nodeList)
    {
      return;
    }
    overrideParams(s_rspParams.get("CLUSTER_NODES"), nodeList);
  }
  
  /**
   * This method overrides the ORACLE_HOME specified 
   * in the responsefile.
   * 
   * @param oracleHome discovered ORACLE_HOME location.
   */
  public void overrideOracleHome(String oracleHome)
  {
    if(null == oracleHome)
    {
      return;
    }
    overrideParams(s_rspParams.get("ORACLE_HOME"), oracleHome);
  }
  
  /**
   * This method sets the storage option to CLIENT_ASM_STORAGE and
   * overrides the ASM client data file in the responsefile.
   * 
   * @param asmClientData ASM client data file.
   */
  public void overrideASMClientData(String asmClientData)
  {
    if(null == asmClientData)
    {
      return;
    }
    // The storage option is switched as well, so the client data file is paired with
    // CLIENT_ASM_STORAGE.
    overrideParams(s_rspParams.get("STORAGE_OPTION"), "CLIENT_ASM_STORAGE");
    overrideParams(s_rspParams.get("ASM_CLIENT_FILE"), asmClientData);
  }
  
  /**
   * This method configures the use of a shared GNS and overrides
   * the GNS client data file in the responsefile.
   * 
   * @param gnsClientData GNS client data file.
   */
  public void overrideGNSClientData(String gnsClientData)
  {
    if(null == gnsClientData)
    {
      return;
    }
    // Using a shared GNS sets three entries together: GNS configured, the option USE_SHARED_GNS,
    // and the client data file.
    overrideParams(s_rspParams.get("CONFIG_GNS"), "true");
    overrideParams(s_rspParams.get("CREATE_GNS"), "USE_SHARED_GNS");
    overrideParams(s_rspParams.get("GNS_CLIENT_FILE"), gnsClientData);
  }
  
  /**
   * This method overrides the ORACLE_BASE specified 
   * in the responsefile.
   * 
   * @param oracleBase
   */
  public void overrideOracleBase(String oracleBase)
  {
    if(null == oracleBase)
    {
      return;
    }
    overrideParams(s_rspParams.get("ORACLE_BASE"), oracleBase);
  }
  
  /**
   * @param osdbaGrp
   */
  public void overrideOSDbaGroup(String osdbaGrp)
  {
    if(null == osdbaGrp)
    {
      return;
    }
    overrideParams(s_rspParams.get("OSDBA_GROUP"), osdbaGrp);
  }
  
  /**
   * @param osoperGrp
   */
  public void overrideOSOperGroup(String osoperGrp)
  {
    if(null == osoperGrp)
    {
      return;
    }
    overrideParams(s_rspParams.get("OSOPER_GROUP"), osoperGrp);
  }
  
  /**
   * @param osasmGrp
   */
  public void overrideOSAsmGroup(String osasmGrp)
  {
    if(null == osasmGrp)
    {
      return;
    }
    overrideParams(s_rspParams.get("OSASM_GROUP"), osasmGrp);
  }
  
  /**
   * @param installOpt
   */
  public void overrideInstallOption(String installOpt)
  {
    if(null == installOpt)
    {
      return;
    }
    overrideParams(s_rspParams.get("INSTALL_OPTION"), installOpt);
  }
  
  /**
   * @param igDown
   */
  public void overrideIgnoreDownNodes(String igDown)
  {
    if(null == igDown)
    {
      return;
    }
    overrideParams(s_rspParams.get("IGNORE_DOWN_NODES"), igDown);
  }
  // Methods used for handling updates to the responsefile
  
  /**
   * If not present in the responsefile, adds a discovered entry. 
   * This method adds a comment to the responsefile. User have to uncomment 
   * the addded line manaully to enable it.
   * 
   * @param disks disks specified for storage.
   */
  public void addDiscoveredDisks(String disks)
  {
    if(null == disks)
    {
      return;
    }
    addDiscoveredParams(s_rspParams.get("DISKS"), disks);
  }
  
  /**
   * @param sharedPath
   */
  public void addDiscoveredVoteDisksOCR(String sharedPath)
  {
    if(null == sharedPath)
    {
      return;
    }
    // The same path is offered for both the voting disks and the OCR locations.
    addDiscoveredParams(s_rspParams.get("VOTE_DISKS"), sharedPath);
    addDiscoveredParams(s_rspParams.get("OCR_LOCS"), sharedPath);
  }
  
  /**
   * This method sets the discovered ASM disk paths.
   * 
   * @param diskDiscoveryString ASM disk discovery string
   */
  public void addDiscoveredDiskDiscoveryString(String diskDiscoveryString)
  {
    if(null == diskDiscoveryString)
    {
      return;
    }
    addDiscoveredParams(s_rspParams.get("DISK_DISCOVERY"), 
            diskDiscoveryString +FILE_SEPARATOR+ ASTERISK);
  }
  
  /**
   * This method sets the discovered DBA group to response file. 
   *
   */
  public void addDiscoveredGroupDBA(String group)
  {
    if (null == group)
    {
      return;
    }
    addDiscoveredParams(s_rspParams.get("OSDBA_GROUP"), group);
  }
  
  /**
   * This method sets the discovered ASM group to response file.
   * 
   */
  public void addDiscoveredGroupASM(String group)
  {
    if (null == group)
    {
      return;
    }
    addDiscoveredParams(s_rspParams.get("OSASM_GROUP"), group);
  }
  
  /**
   * This method sets the discovered OPER group to response file.
   * 
   */
  public void addDiscoveredGroupOPER(String group)
  {
    if (null == group)
    {
      return;
    }
    addDiscoveredParams(s_rspParams.get("OSOPER_GROUP"), group);
  }
  
  /**
   * This method sets discovered interface details to the
   * response file.
   * 
   * @param interfaceString
   *            discovered network interfaces string.
   */
  public void addDiscoveredInterfaces(String interfaceString)
  {
    if(null == interfaceString)
    {
      return;
    }
    addDiscoveredParams(s_rspParams.get("NETWORK_INTERFACE"), interfaceString);
  }
  /**
   * Adds the discovered interfaces as comment lines after the
   * network interface entry of the response file.
   * 
   * @param interfaceStringList discovered network interface strings.
   */
  public void addDiscoveredInterfacesList(List<String> interfaceStringList)
  {
    if(null == interfaceStringList)
    {
      return;
    }
    int i = 0;
    for(i = 0; i < m_rspFileAsList.size(); i ++)
    {
      // The key is matched as a prefix without "=", so a commented entry never matches, but a
      // longer key starting with the same text would.
      if(m_rspFileAsList.get(i).startsWith(s_rspParams.get("NETWORK_INTERFACE")))
      {
        break;
      }
    }
    // When no entry matches, i equals the size and the block is appended at the end. There is no
    // duplicate check here, so each call inserts another block.
    i = Math.min(i + 1, m_rspFileAsList.size());
    m_rspFileAsList.add(i++, HASH + RHP_INTERFACES_DISCOVERED);
    for (String infStr : interfaceStringList)
    {
      m_rspFileAsList.add(i++, HASH + infStr);
    }
  }
 
  /**
   * Overrides an entry. 
   * This method overrides the values specified to the responsefile. 
   * The previous entry is kept as a comment. If the parameter is not
   * present, it is appended.
   * 
   * @param paramName specified parameters to override
   * @param value value for parameters
   */
  protected void overrideParams(String paramName, String value)
  {
    if(null == value)
    {
      return;
    }
    
    int i;
    // Only active entries can match, because commented lines start with HASH. A parameter present
    // only as "#k=..." counts as absent here.
    for (i = 0; i < m_rspFileAsList.size(); i++)
    {
      if (m_rspFileAsList.get(i).startsWith(paramName + EQUAL))
      {
        break;
      }
    }
    // With no active entry, the parameter is appended at the end without a marker.
    if (i == m_rspFileAsList.size())
    {
        m_rspFileAsList.add(paramName + EQUAL + value);
        return;
    }
    String [] paramArr = m_rspFileAsList.get(i).split(EQUAL);
    // The stored value is everything after the first "=", so a value that itself contains "=" is
    // compared whole. An equal value, ignoring case, leaves the list untouched, so repeated
    // overrides with the same value do not stack override blocks. An entry with an empty value
    // ("k=") is always replaced.
    if(paramArr.length > 1 && m_rspFileAsList.get(i).substring(paramName.length() + 1).equalsIgnoreCase(value))
    {
      return;
    }
    // The old active entry is kept as a comment, then a marker, then the new entry. The three
    // inserts go below i, and remove(i) shifts them up by one. For example, "k=old" at i becomes
    // "#k=old", "#RHP_OVERRIDE", "k=new" starting at i. Since get skips lines starting with HASH,
    // only the new entry is read afterwards.
    m_rspFileAsList.add(i+1, HASH + m_rspFileAsList.get(i));
    m_rspFileAsList.add(i+2, HASH + RHP_OVERRIDE);
    m_rspFileAsList.add(i+3, paramName + EQUAL + value);
    m_rspFileAsList.remove(i);
  }
  
  /**
   * If not present in the responsefile, adds a discovered entry. 
   * Method adds a comment to the responsefile. User have to uncomment 
   * the addded line manaully to enable it. This method can be used 
   * where responsefile will contain parameter in comment line. 
   * 
   * @param paramName specified parameters to override
   * @param value value for parameters
   */
  protected void addDiscoveredParams(String paramName, String value)
  {
    if(null == value)
    {
      return;
    }
    // If the value is already present, either enabled or as a commented line
    // from a previous run, nothing is added.
    for (String s : m_rspFileAsList)
    {
      // Whitespace is removed only for the commented-form test, so "# k=v" also counts; the values
      // are still read from the original line. Each comma-separated token is compared ignoring
      // case, so an existing "k=a,b" makes a discovered "B" a no-op.
      if ((s.replaceAll("\\s+", "").startsWith(HASH + paramName + EQUAL)) || s.startsWith(paramName + EQUAL))
      {
        String[] sArr = s.split(EQUAL, 2);
        if (sArr.length > 1)
        {
           String[] valArray = sArr[1].split(COMMA);
           for (String existingValue : valArray)
           {
             if (existingValue.equalsIgnoreCase(value))
             {
               Trace("discovered value is :" + value + " existing value is :" + existingValue);
               return;
             }
           }
        }
      }
    }
    int i;
    for(i = 0; i < m_rspFileAsList.size(); i ++)
    {
      if(m_rspFileAsList.get(i).startsWith(paramName + EQUAL))
      {
        break;
      }
    }
    // A parameter with no entry gets its discovered value at the end.
    i = Math.min(i, m_rspFileAsList.size() - 1);
    // Both lines are comments, so a discovered value is never read by get and never displaces an
    // active value. They go right below the active entry when there is one. With an empty list, i
    // becomes -1 and the two lines become the whole list.
    m_rspFileAsList.add(i+1, HASH + RHP_DISCOVERED);
    m_rspFileAsList.add(i+2, HASH + paramName + EQUAL + value);
  }
  
  /**
   * This method adds a mandatory parameter marker before each of the
   * mandatory parameters in the responsefile. These parameters must be
   * filled in by the user.
   */
  public void addMandatoryTag()
  {
    ArrayList<String> mandParams = new ArrayList<String>();
    mandParams.add(s_rspParams.get("CLUSTER_TYPE"));
    mandParams.add(s_rspParams.get("CLUSTER_NAME"));
    mandParams.add(s_rspParams.get("SYS_ASM_PASS"));
    mandParams.add(s_rspParams.get("ASM_MONITOR_PASS"));
    mandParams.add(s_rspParams.get("INSTALL_OPTION"));
    mandParams.add(s_rspParams.get("INVENTORY"));
    mandParams.add(s_rspParams.get("CLUSTER_NODES"));
    mandParams.add(s_rspParams.get("NETWORK_INTERFACE"));
    mandParams.add(s_rspParams.get("SCAN_NAME"));
    mandParams.add(s_rspParams.get("OSASM_GROUP"));
    mandParams.add(s_rspParams.get("OSDBA_GROUP"));
    mandParams.add(s_rspParams.get("ORACLE_HOME"));
    mandParams.add(s_rspParams.get("ORACLE_BASE"));
    // Each parameter is searched afresh, so index shifts caused by earlier insertions do not
    // matter.
    for(String params : mandParams)
    {
      int i = 0;
      for(i = 0; i < m_rspFileAsList.size(); i++)
      {
        if(m_rspFileAsList.get(i).startsWith(params + EQUAL))
        {
          break;
        }
      }
      if(i < m_rspFileAsList.size())
      {
        // The marker goes directly above the active entry, and a parameter without an active entry
        // gets no marker. Each call adds another marker line, since nothing checks for an existing
        // one.
        m_rspFileAsList.add(i, HASH + RHP_MANDATORY_PARAM);
      }
    }
  }
  
  
  /**
   * This method checks that all the mandatory parameters required for configuration 
   * are parsed correctly from the responsefile. 
   * 
   * @throws GIResponseFileHandlerException - with number of arguments as 1. This argument 
   *         will have all the parameter that is not set.
   */
  public void isValidResponseFile() throws GIResponseFileHandlerException
  {
    ArrayList<String> paramArrList = new ArrayList<String>();
    
    if(null == get(s_rspParams.get("CLUSTER_NAME")))
    {
      paramArrList.add("CLUSTER_NAME");
    }
    if(null == get(s_rspParams.get("CLUSTER_NODES")))
    {
      // Reported as NODELIST rather than CLUSTER_NODES.
      paramArrList.add("NODELIST");
    }
    if(null == get(s_rspParams.get("ORACLE_HOME")))
    {
      paramArrList.add("ORACLE_HOME");
    }
    if(null == get(s_rspParams.get("OSDBA_GROUP")))
    {
      paramArrList.add("OSDBA_GROUP");
    }
    if(null == get(s_rspParams.get("OSASM_GROUP")))
    {
      paramArrList.add("OSASM_GROUP");
    }
    if(null == get(s_rspParams.get("NETWORK_INTERFACE")))
    {
      paramArrList.add("NETWORK_INTERFACE");
    }
    String storageOpt = get(s_rspParams.get("STORAGE_OPTION"));
    String clusterType = get(s_rspParams.get("CLUSTER_TYPE"));
    // ASM passwords are required only when a cluster type other than APPLICATION and a storage
    // option other than CLIENT_ASM_STORAGE are both set. If either is unset, the passwords are not
    // checked.
    if(clusterType != null && !clusterType.equals(CLUSTER_TYPE_APPLICATION))
    {
      if(storageOpt != null && !storageOpt.equals(STORAGE_OPTION_ASMCLIENT))
      {
        if(null == get(s_rspParams.get("SYS_ASM_PASS")))
        {
          paramArrList.add("SYS_ASM_PASS");
        }
        if(null == get(s_rspParams.get("ASM_MONITOR_PASS")))
        {
          paramArrList.add("ASM_MONITOR_PASS");
        }
      }
    }
    if(null == get(s_rspParams.get("INVENTORY")))
    {
      paramArrList.add("INVENTORY");
    }
    // All missing names go into one comma-separated argument, such as "CLUSTER_NAME,INVENTORY", so
    // a single exception lists them all.
    if(!paramArrList.isEmpty())
    {
      String paramString = list2String(paramArrList, COMMA);
      Trace("Mandatory parameters not set :" + paramString);
      throw new GIResponseFileHandlerException(genTagExceptionMsg(PARAM_NOT_SET, new String[] {paramString}));
    }
  }
  
  
  /**
   * This method checks that the responsefile has the parameters needed to
   * generate a responsefile. 
   * @throws GIResponseFileHandlerException if a required parameter is not set.
   */
  public void isGeneratableResponseFile() throws GIResponseFileHandlerException
  {
    ArrayList<String> paramArrList = new ArrayList<String>();
    
    // This is a smaller set than isValidResponseFile: passwords, groups, interfaces and inventory
    // are not required here.
    if(null == get(s_rspParams.get("CLUSTER_NAME")))
    {
      paramArrList.add("CLUSTER_NAME");
    }
    if(null == get(s_rspParams.get("CLUSTER_NODES")))
    {
      paramArrList.add("NODELIST");
    }
    if(null == get(s_rspParams.get("ORACLE_HOME")))
    {
      paramArrList.add("ORACLE_HOME");
    }
    if(!paramArrList.isEmpty())
    {
      String paramString = list2String(paramArrList, COMMA);
      Trace("Mandatory parameters not set :" + paramString);
      throw new GIResponseFileHandlerException(genTagExceptionMsg(PARAM_NOT_SET, new String[] {paramString}));
    }
  }
  
   
  /**
   * This method is a postprocessing routine that needs to be called to generate a 
   * complete response file. This method fill the defaults values of parameters
   * that are not set by the user.
   * 
   * @throws GIResponseFileHandlerException
   */
  protected void fillDefaults() throws GIResponseFileHandlerException
  {
    
    // Isgeneratableresponsefile will throw error in case required parameters not found in the input responsefile
    isGeneratableResponseFile();
    // isGeneratableResponseFile has ensured ORACLE_HOME is set, so get does not return null here.
    // Defaults sit beside the home: ORACLE_HOME "/u01/app/grid" gives "/u01/app/oraInventory" and
    // "/u01/app/gibase".
    String oracleHomeParentDir = new File(get(s_rspParams.get("ORACLE_HOME"))).getParent();
    String INVENTORY_DEFAULT = oracleHomeParentDir +FILE_SEPARATOR + INVENTORY_DIR;
    String ORACLE_BASE_DEFAULT = oracleHomeParentDir +FILE_SEPARATOR + BASE_DIR;
    HashMap<String, String> defaultMap = new HashMap<String, String>();
    defaultMap.put(s_rspParams.get("SCAN_PORT"), SCAN_PORT_DEFAULT);
    defaultMap.put(s_rspParams.get("ORACLE_BASE"), ORACLE_BASE_DEFAULT);
    defaultMap.put(s_rspParams.get("INVENTORY"), INVENTORY_DEFAULT);
    defaultMap.put(s_rspParams.get("CONFIG_GNS"), CONFIG_GNS_DEFAULT);
    defaultMap.put(s_rspParams.get("INSTALL_OPTION"), INSTALL_OPTION_DEFAULT);
    defaultMap.put(s_rspParams.get("STORAGE_OPTION"), STORAGE_OPTION_DEFAULT);
    defaultMap.put(s_rspParams.get("DISKGROUP"), DISKGROUP_DEFAULT);
    defaultMap.put(s_rspParams.get("ALLOCATION_UNIT"), ALLOCATION_UNIT_DEFAULT);
    defaultMap.put(s_rspParams.get("CLUSTER_TYPE"), CLUSTER_TYPE_DEFAULT);
    defaultMap.put(s_rspParams.get("IGNORE_DOWN_NODES"), IGNORE_DOWN_NODES_DEFAULT);

    Set<String> defaultMapSet = defaultMap.keySet();
    // HashMap order is arbitrary, which does not matter because each key is handled on its own.
    for(String s : defaultMapSet)
    {
      // A default is written only where an active entry for the key has an empty value. A key that
      // is missing entirely, or already set, is left alone. A second run changes nothing, because
      // the first run filled the values.
      if(isDefaultRequired(s))
      {
        int i = 0;
        for(i = 0; i < m_rspFileAsList.size(); i++)
        {
          // This finds the same first entry that isDefaultRequired examined, so i is within the
          // list here.
          if(m_rspFileAsList.get(i).startsWith(s))
          {
            break;
          }
        }
        // The empty entry is replaced, at the same place, by the marker followed by "key=default".
        m_rspFileAsList.remove(i);
        m_rspFileAsList.add(i, HASH + RHP_DEFAULT);
        m_rspFileAsList.add(i+1, s + EQUAL + defaultMap.get(s));
      }
    }
  }
  
  /**
   * Returns true if default parameter is required.
   * IOW, does the parameter is set in the responsefile or not.
   * 
   * @param str parameter name to check.
   * @return true if default is required.
   */
  protected boolean isDefaultRequired(String str)
  {
    for(String s : m_rspFileAsList)
    {
      // Matched as a prefix without "=" and against active entries only; the first match decides.
      // "k=" and "k==" both count as empty because split drops trailing empty strings.
      if(s.startsWith(str))
      {
        String [] strArr = s.split(EQUAL);
        if(strArr.length > 1)
        {
          return false;
        }
        else 
        {
          return true;
        }
      }
    }
    // No entry at all means no default, so fillDefaults never adds a parameter the template lacks.
    return false;
  }
  
  
  // Utility methods
  
  /**
   * This method asserts the given string as a valid file.
   * 
   * @param fileName file to assert.
   * @throws GIResponseFileHandlerException with suitable error message for failure.
   */
  private void assertFile(String fileName)
  throws GIResponseFileHandlerException
  {
    // Checks run in order: null or blank, then nonexistent, then directory, each with its own
    // error key. Readability is not checked here; read failures come later as wrapped
    // IOExceptions.
    if(null == fileName || fileName.trim().length() == 0)
    {
      Trace("Invalid null parameter filename :" + fileName);
      throw new GIResponseFileHandlerException(genTagExceptionMsg(INVALID_NULL_PARAM));
    }
    
    File validateFile = new File(fileName);
    if(!validateFile.exists())
    {
      Trace("Response file : " + fileName + " does not exist");
      throw new GIResponseFileHandlerException(genTagExceptionMsg(RESPONSEFILE_NOT_EXISTS, new String[] {fileName}));
    }
    // Validate whether this path is directory
    if(validateFile.isDirectory())
    {
      Trace("Response file : " + fileName + " is a directory");
      throw new GIResponseFileHandlerException(genTagExceptionMsg(RESPONSEFILE_NOT_VALID, new String[] {fileName}));
    }
  }
  
  /**
   * This function reads all the entries in the template response file,
   * trimmed, into the list of responsefile entries. 
   * 
   * @param templateResponseFile template response file to read from.
   * @throws GIResponseFileHandlerException
   */
  private void initTemplateResponseFile(String templateResponseFile)
  throws GIResponseFileHandlerException 
  {
    // Each call starts a fresh list, discarding any earlier entries.
    m_rspFileAsList = new ArrayList<String>();
    String line = null;
    BufferedReader reader = null;
    try
    {
      reader = 
          new BufferedReader(new FileReader(templateResponseFile));
      while((line = reader.readLine()) != null)
      {
         // Comments and blank lines are kept so the generated file follows the template layout.
         // Trimming lets the HASH and "key=" prefix tests work on indented lines.
         m_rspFileAsList.add(line.trim());
      }
    }
    catch(IOException ioe)
    {
        Trace("IOException encountered: " + ioe.getMessage());
        throw new GIResponseFileHandlerException(ioe);
    }
    finally
    {
      try
      {
        if(null != reader)
        {
          reader.close();
        }
      }
      catch(IOException ie)
      {
        // Nothing to be done.
      }
    }
  }
  
  /**
   * Checks that the parameters of the response file from the first run are
   * unchanged in the current one. For file path parameters the file contents
   * are compared instead.
   * 
   * @param responseFile name of the response file from the first run.
   * @param filePath directory holding that response file and its files.
   * @throws GIResponseFileHandlerException if a parameter was modified.
   */
  public void isModifiedResponseFile(String responseFile, String filePath) throws GIResponseFileHandlerException
  {
	  String line = null;
	  BufferedReader reader = null;
	  Trace("Filling the defaults in the modified responsefile");
	  // Defaults are filled first so that the current values line up with a first-run file that
	  // was generated with defaults. This also throws if CLUSTER_NAME, CLUSTER_NODES or
	  // ORACLE_HOME are missing, and it changes m_rspFileAsList.
	  fillDefaults();
	  try
	  {
		  reader =  new BufferedReader(new FileReader(filePath + File.separator + responseFile));
		  while((line = reader.readLine()) != null)
		  {
			  if(line.trim().startsWith(HASH) || line.trim().length() == 0)
				  continue;
			  else 
			  {
				  String res[] = line.split(EQUAL);
				  // Only first-run lines that carry a value are checked, and only keys from the
				  // first-run file. A parameter that is set only now is not compared.
				  if (res.length > 1)
				  {
					  String param = res[0].trim();
					  String valueAtRerun = get(param); 
					  String valueAtFirst = line.substring(line.indexOf(EQUAL) + 1).trim(); 
					  if (s_pathParamsList.contains(param))
					  {
				  		Trace("File param encountered :" + param);				  		
				  		// The manifest file is compared only when it came from the command line.
				  		// m_manifestFileFromCLI is static and shared by all instances.
				  		if (param.equalsIgnoreCase(MEMBERCLUSTER_MANIFEST_FILE) && !m_manifestFileFromCLI) 
				  		{
				  			Trace("No need to validate");
				  			continue;
				  		}
				  		File f1 = new File(valueAtFirst);
				  		// The first-run file is expected under filePath by its base name. A first
				  		// value "/stage/gns.xml" with filePath "/saved" compares "/saved/gns.xml"
				  		// with the file named by the current value.
				  		String localPath = filePath + File.separator + f1.getName();
				  		if (!isFileEquals(localPath, valueAtRerun))
				  		{
				  			Trace("localPath " + localPath + " and  valueAtRerun " + valueAtRerun+ "are not equal");
				  			throw new GIResponseFileHandlerException(genTagExceptionMsg(RSPFILE_RERUN_NOT_EQUAL, new String[] {valueAtRerun, param}));
				  		}
				  		continue;
					  }
					  // Plain values must match exactly, case included. A parameter that is now
					  // unset (null) counts as modified.
					  if(!valueAtFirst.equals(valueAtRerun))
					  {
						  Trace("valueAtFirst and valueAtRerun of " + param + " are not equal");
						  throw new GIResponseFileHandlerException(genTagExceptionMsg(RSPFILE_MODIFIED_RERUN, new String[] {param, valueAtRerun, valueAtFirst}));
					  }					    				  
				   }

			   }
		   }
	   }
	  catch(IOException ioe)
	  {
		  Trace("IOException encountered: " + ioe.getMessage());
		  throw new GIResponseFileHandlerException(ioe);
	  }
	  finally
	  {
		  try
		  {
			  if(null != reader)
			  {
				  reader.close();
			  }
		  }
		  catch(IOException ie)
		  {
			  // Nothing to be done.
		  }
	  }
  }
  
  /**
   * Compares two files token by token.
   * 
   * @return true if both files hold the same tokens.
   */
  private boolean isFileEquals(String fileAtFirst, String fileAtRerun) throws GIResponseFileHandlerException
  {
	  Trace("fileAtFirst :" + fileAtFirst);
	  Trace("fileAtRerun :" + fileAtRerun);
	  boolean status = true;
	  Scanner scFirst = null;
	  Scanner scRerun = null;
	  try 
	  {
		  scFirst = new Scanner(new FileReader(fileAtFirst));
		  // A missing file throws FileNotFoundException, an IOException, which is reported as
		  // GIResponseFileHandlerException. If this second open fails, the first scanner is still
		  // closed below.
		  scRerun = new Scanner(new FileReader(fileAtRerun));
		  String strFirst;
		  String strRerun;
		  // Scanner splits on whitespace, so files that differ only in spaces or line breaks
		  // compare equal.
		  while(scFirst.hasNext() && scRerun.hasNext())
		  {
			  strFirst = scFirst.next();		  
			  strRerun = scRerun.next();
			  if(!strFirst.equals(strRerun)) 
			  {
				  Trace("Line mismatch. Expected :" + strFirst);
				  Trace("Line mismatch. Found :" + strRerun);
				  status = false;
				  break;
			  }
		  }
		  // Once the shared prefix has matched, a leftover token on either side means one file is
		  // longer.
		  if (status && scFirst.hasNext())
		  {
			  Trace("Missing Line " + scFirst.next());
			  status = false;
		  }
		  else if (status && scRerun.hasNext())
		  {
			  Trace("New Line found " + scRerun.next());
			  status = false;
		  }
	  } 
	  catch(IOException e)
	  {
		  Trace(e.getClass().getSimpleName() + " : " + e.getMessage());
		  throw new GIResponseFileHandlerException(e);
	  }
	  finally
	  {
		  // Close both files
		  if (null != scFirst)
			  scFirst.close();
		  if (null != scRerun)
			  scRerun.close();
	  }
	  return status;
  }
  
  /**
   * This method generates a tagged error message that can be send to 
   * ProgramGo for console.
   * 
   * @param message message to send to Prgo UI, message[0] is the facility and message[1] is the error key.
   * @return Tagged error message as string
   */
  public String genTagExceptionMsg(String[] message)
  {
    return genTagExceptionMsg(message, null);
  }
  
  /**
   * This method generates a tagged error message that can be send to 
   * ProgramGo for console.
   * 
   * @param message message to send to Prgo UI, message[0] is the facility and message[1] is the error key.
   * @param args arguments to the error message
   * @return Tagged error message as string
   */
  public String genTagExceptionMsg(String[] message, String[] args)
  {
    StringBuilder resString = new StringBuilder();
    // message must hold at least two elements, facility then key. PARAM_NOT_SET with the argument
    // "ORACLE_HOME" gives
    // "<FACILITY>PrGo</FACILITY><KEY>1381</KEY><PRINTKEY>true</PRINTKEY><ARG>ORACLE_HOME</ARG>".
    // Arguments are inserted as given, without escaping.
    resString.append("<FACILITY>" + message[0] + "</FACILITY>");
    resString.append("<KEY>" + message[1] + "</KEY>");
    resString.append("<PRINTKEY>true</PRINTKEY>");
    // Null or empty args add no ARG elements.
    if(null != args && 0 != args.length)
    {
      for(String arg: args)
      {
        resString.append("<ARG>" + arg + "</ARG>");
      }
    }
    return resString.toString();
  }
  
  /**
   * Converts a list of string to the string where each string 
   * is separated by the given delimeter.
   * 
   * @param strList String list to convert.
   * @param delim Delimeter seperated between the elements.
   * @return String containing all elements in the strList separated by the given delimeter.
   */
  protected String list2String(List<String> strList, String delim)
  {
    StringBuilder sb = new StringBuilder();
    boolean isMoreThanOne = false;
    // The delimiter goes only between elements: ["a","b","c"] gives "a,b,c", and an empty list
    // gives "".
    for(String str : strList)
    {
      if(isMoreThanOne)
      {
        sb.append(delim + str);
        continue;
      }
      sb.append(str);
      isMoreThanOne = true;
    }
    return sb.toString();
  }
    
  /**
   * Helper method to write to the trace, looked up through reflection. 
   * 
   * @param text
   */
  protected void Trace(String text)
  {
    try
    {
      // The trace method is looked up by name once and cached. It must be static, because it is
      // invoked with a null target. Any failure, including a missing trace class, is swallowed so
      // tracing never breaks the caller; after such a failure the lookup is tried again on the
      // next call.
      if (null == this.m_outMethod)
      {
        Class traceCls = Class.forName("oracle.ops.mgmt.trace.Trace");
        Class[] stringParam =
        { String.class };
        this.m_outMethod = traceCls.getDeclaredMethod("out", stringParam);
      }
      Object[] stringArg =
      { text };
      this.m_outMethod.invoke(null, stringArg);
    }
    catch (Exception e)
    {
      // Failed to log.
    }
  }
  
  /**
   * Helper API for get operations. Returns the value of the first
   * uncommented entry of the given parameter.
   * @param param parameter name
   * @return parameter value, or null if not set
   */
  protected String get(String param)
  {
    // Commented entries are skipped, including markers and the values kept by overrideParams or
    // addDiscoveredParams.
    for(String strParams : m_rspFileAsList)
    {
      if(strParams.startsWith(HASH))
      {
        continue;
      }
      else 
      {
        // Keys are matched with the trailing "=", so "a.b" does not match an entry "a.bc=...".
        if(strParams.startsWith(param + EQUAL))
        {
          String [] strArray = strParams.split(EQUAL);
          // The value is everything after "param=", so "k=a=b" yields "a=b". An entry with no
          // usable value ("k=", or "k==", which split reduces to one part) ends the search and
          // yields null, even if a later active entry for the same key has a value.
          if(strArray.length > 1)
          {
            return strParams.substring(param.length() + 1);
          }
          else 
          {
            break;
          }
        }
      }
    }
    return null;
  }
}
