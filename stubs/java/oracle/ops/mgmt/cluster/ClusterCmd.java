/*
 * Stand-in for Oracle's remote file operations (oracle.ops.mgmt.cluster.ClusterCmd): copies files from
 * this machine to the nodes' folders of the stand-in state (node.N.root, else this machine's own /).
 */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import stub.ClusterState;

public class ClusterCmd
{
  /*
   * Copies the tree under src to each dest on each node. The include and exclude files list one
   * path a line, absolute or relative to src; a listed folder stands for its subtree.
   */
  public void transferDirStructureToNodes(String home, String[] nodes, String src, String includeFile,
                                          String excludeFile, String tmp, String[] dests)
    throws RemoteFileOperationException, IOException
  {
    Path source = new File(src).toPath().toAbsolutePath().normalize();
    List<Path> include = (includeFile == null) ? null : listed(includeFile, source);
    List<Path> exclude = (excludeFile == null) ? new ArrayList<Path>() : listed(excludeFile, source);
    Map<String, Exception> failures = new LinkedHashMap<String, Exception>();
    for (String node : nodes)
    {
      try
      {
        for (String dest : dests)
          copyTree(source, ClusterState.onNode(node, dest).toPath(), include, exclude);
      }
      catch (Exception e)
      {
        failures.put(node, e);
      }
    }
    if (!failures.isEmpty())
      throw new RemoteFileOperationException(failures);
  }

  public void copyFileBetweenNodes(String srcNode, String srcPath, String dstNode, String dstPath) throws Exception
  {
    File target = ClusterState.onNode(dstNode, dstPath);
    target.getParentFile().mkdirs();
    Files.copy(ClusterState.onNode(srcNode, srcPath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  private void copyTree(Path source, Path target, List<Path> include, List<Path> exclude) throws IOException
  {
    List<Path> paths = new ArrayList<Path>();
    try (Stream<Path> walk = Files.walk(source))
    {
      walk.forEach(paths::add);
    }
    for (Path path : paths)
    {
      if ((include != null && !under(path, include)) || under(path, exclude))
        continue;
      Path to = target.resolve(source.relativize(path));
      if (Files.isDirectory(path))
        Files.createDirectories(to);
      else if (!to.equals(path))
      {
        Files.createDirectories(to.getParent());
        Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  private static boolean under(Path path, List<Path> listed)
  {
    for (Path p : listed)
    {
      if (path.startsWith(p))
        return true;
    }
    return false;
  }

  private static List<Path> listed(String file, Path source) throws IOException
  {
    List<Path> paths = new ArrayList<Path>();
    for (String line : Files.readAllLines(new File(file).toPath()))
    {
      if (line.trim().length() > 0)
        paths.add(source.resolve(line.trim()).normalize());
    }
    return paths;
  }
}
