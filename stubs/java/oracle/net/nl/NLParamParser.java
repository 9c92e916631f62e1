/*
 * Stand-in for Oracle Net's parameter file parser (oracle.net.nl.NLParamParser): reads and writes .ora
 * files of NAME = value entries, where a value is an atom or nested (NAME=value) lists over several
 * lines, and # starts a comment.
 */
package oracle.net.nl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class NLParamParser
{
  private final List<NVPair> m_params = new ArrayList<NVPair>();
  private String m_source;
  private String m_text;
  private int m_pos;

  /* a missing file has no parameters; a file that cannot be parsed throws */
  public NLParamParser(String file) throws IOException
  {
    File f = new File(file);
    if (!f.exists())
      return;
    m_source = file;
    m_text = new String(Files.readAllBytes(f.toPath()));
    skipBlank();
    while (m_pos < m_text.length())
    {
      replace(parsePair(true));
      skipBlank();
    }
  }

  public void saveNLParams(String file) throws IOException
  {
    StringBuilder sb = new StringBuilder();
    for (NVPair pair : m_params)
      sb.append(pair.getName()).append(" = ").append(pair.getValueString()).append(System.lineSeparator());
    Files.write(new File(file).toPath(), sb.toString().getBytes());
  }

  public NVPair getNLPListElement(String name)
  {
    for (NVPair pair : m_params)
    {
      if (pair.getName().equalsIgnoreCase(name))
        return pair;
    }
    return null;
  }

  /* adds "(NAME=value)", replacing a parameter of that name */
  public void addNLPListElement(String element) throws IOException
  {
    m_source = element;
    m_text = element.trim();
    m_pos = 1;
    if (!m_text.startsWith("(") || !m_text.endsWith(")"))
      throw error("(NAME=value) expected");
    m_text = m_text.substring(0, m_text.length() - 1);
    replace(parsePair(true));
  }

  public void removeNLPListElement(String name)
  {
    m_params.remove(getNLPListElement(name));
  }

  public List<String> names()
  {
    List<String> names = new ArrayList<String>();
    for (NVPair pair : m_params)
      names.add(pair.getName());
    return names;
  }

  private void replace(NVPair pair)
  {
    removeNLPListElement(pair.getName());
    m_params.add(pair);
  }

  private NVPair parsePair(boolean topLevel) throws IOException
  {
    int eq = m_text.indexOf('=', m_pos);
    if (eq < 0 || !m_text.substring(m_pos, eq).trim().matches("[^()\\s]+"))
      throw error("NAME = expected");
    NVPair pair = new NVPair(m_text.substring(m_pos, eq).trim());
    m_pos = eq + 1;
    skipBlank();
    if (peek() == '(' && isPairNext())
    {
      while (peek() == '(')
      {
        m_pos++;
        skipBlank();
        pair.addListElement(parsePair(false));
        skipBlank();
        if (peek() != ')')
          throw error("')' expected");
        m_pos++;
        if (topLevel)
          skipBlank();
        else
          skipSpaces();
      }
    }
    else
    {
      int end = topLevel ? m_text.indexOf('\n', m_pos) : m_text.indexOf(')', m_pos);
      if (end < 0 && !topLevel)
        throw error("')' expected");
      end = (end < 0) ? m_text.length() : end;
      pair.setAtom(m_text.substring(m_pos, end).trim());
      m_pos = end;
    }
    return pair;
  }

  /* whether the '(' at the position opens a (NAME=value) pair rather than an atom */
  private boolean isPairNext()
  {
    for (int i = m_pos + 1; i < m_text.length(); i++)
    {
      char c = m_text.charAt(i);
      if (c == '=')
        return true;
      if (c == '(' || c == ')')
        return false;
    }
    return false;
  }

  private char peek()
  {
    return (m_pos < m_text.length()) ? m_text.charAt(m_pos) : 0;
  }

  private void skipSpaces()
  {
    while (peek() == ' ' || peek() == '\t' || peek() == '\r' || peek() == '\n')
      m_pos++;
  }

  private void skipBlank()
  {
    skipSpaces();
    while (peek() == '#')
    {
      while (m_pos < m_text.length() && peek() != '\n')
        m_pos++;
      skipSpaces();
    }
  }

  private IOException error(String expected)
  {
    return new IOException(m_source + " cannot be parsed at offset " + m_pos + ": " + expected);
  }
}
