/*
 * Loads a response file through the parent class, checks its cluster type and fills in node roles.
 * Both constructors let the parent read the file first and then reject any cluster type other than
 * FLEX or STANDARD, ignoring case. A file with no cluster type passes the check and is reported as
 * FLEX. Node-list overrides add the default role to entries that lack one before writing the list
 * back.
 */
package oracle.cluster.gridhome.giprov12102;

import java.util.Arrays;

import oracle.cluster.gridhome.giprov.GIResponseFileHandler;
import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;

public class GIResponseFileHandler12102 extends GIResponseFileHandler {

	protected final static String[]       INVALID_CLUSTER_TYPE  = {"PrGo", "1653"}; 
	
	// Flex-cluster specific params 
    private static String NODE_ROLE_DEFAULT = "HUB"; 
    
	public GIResponseFileHandler12102(String responseFile, boolean isTemplateResponseFile) throws GIResponseFileHandlerException
	{
		super(responseFile, isTemplateResponseFile);
		validateClusterMode();
	}
	
	public GIResponseFileHandler12102(String responseFile, String tmpltResponseFile) throws GIResponseFileHandlerException
	{
		super(responseFile, tmpltResponseFile);
		validateClusterMode();
	}
	
	public String getClusterMode() {
        // A missing CLUSTER_TYPE value means FLEX, matching how validateClusterMode lets an absent
        // value pass.
        String clusterConfig = get(s_rspParams.get("CLUSTER_TYPE"));
        if (clusterConfig == null) {
            clusterConfig = "FLEX";
        }
        return clusterConfig;
    }
	
	public void validateClusterMode() throws GIResponseFileHandlerException {
        String clusterConfig = get(s_rspParams.get("CLUSTER_TYPE"));
        if (clusterConfig != null ) {
            if (!(clusterConfig.equalsIgnoreCase("FLEX") || clusterConfig.equalsIgnoreCase("STANDARD"))) {
                throw new GIResponseFileHandlerException(genTagExceptionMsg(INVALID_CLUSTER_TYPE, new String[] { clusterConfig }));
            }          
        }
    }
	
	@Override
	public void overrideNodeList(String nodeList) {
        if (null == nodeList) {
            return;
        } 
        
        String []nodes = nodeList.split(",");
        for (int iter = 0; iter < nodes.length; iter++) {
            String []nodeArr = nodes[iter].split(":");
            // Only entries with exactly two fields get the role: "n1:n1-vip" becomes
            // "n1:n1-vip:HUB", while "n1" or "n1:v:LEAF" stay as they are.
            if (nodeArr.length != 3 && nodeArr.length == 2) { // Existing node does not have node role
                nodes[iter] =  nodes[iter] + ":" + NODE_ROLE_DEFAULT;
            }
        }
        // Entries are joined back with commas in their original order.
        overrideParams(s_rspParams.get("CLUSTER_NODES"), list2String(Arrays.asList(nodes), ","));
    }
	
}
