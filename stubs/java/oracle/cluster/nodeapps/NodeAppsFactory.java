/* Stand-in for Oracle's NodeAppsFactory (oracle.cluster.nodeapps): listeners of the stand-in state and .ora file merges. */
package oracle.cluster.nodeapps;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.net.nl.NLParamParser;
import stub.ClusterState;

public class NodeAppsFactory
{
  public static NodeAppsFactory getInstance()
  {
    return new NodeAppsFactory();
  }

  public void mergeListenerOra(String srcFile, String tgtFile) throws Exception
  {
    merge(srcFile, tgtFile);
  }

  public void mergeTnsNames(String srcFile, String tgtFile) throws Exception
  {
    merge(srcFile, tgtFile);
  }

  public List<Listener> getListeners()
  {
    List<Listener> listeners = new ArrayList<Listener>();
    for (String name : ClusterState.list("listeners"))
      listeners.add(new Listener(name));
    return listeners;
  }

  /* adds the parameters of src that tgt lacks to tgt */
  private void merge(String srcFile, String tgtFile) throws Exception
  {
    if (!new File(srcFile).exists())
      throw new Exception("PRCF-1003 : file " + srcFile + " does not exist");
    try
    {
      NLParamParser src = new NLParamParser(srcFile);
      NLParamParser tgt = new NLParamParser(tgtFile);
      for (String name : src.names())
      {
        if (tgt.getNLPListElement(name) == null)
          tgt.addNLPListElement(src.getNLPListElement(name).toString());
      }
      tgt.saveNLParams(tgtFile);
    }
    catch (IOException e)
    {
      throw new InvalidFileException(e.getMessage());
    }
  }
}
