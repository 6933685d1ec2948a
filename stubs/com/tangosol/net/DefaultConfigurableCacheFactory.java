// Stand-in for the cache server library's configurable cache factory: loads and holds an XML
// cache configuration.
package com.tangosol.net;

import java.io.File;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class DefaultConfigurableCacheFactory
      implements ConfigurableCacheFactory
  {
  /**
  * Parse the cache configuration named by a file path, else by a class path resource.
  */
  public static Document loadConfig(String sName)
    {
      File   file = new File(sName);
      URL    url  = DefaultConfigurableCacheFactory.class.getClassLoader().getResource(sName);
      String sUri = file.isFile() ? file.toURI().toString()
                                  : url == null ? null : url.toString();
      if (sUri == null)
        {
          throw new IllegalArgumentException("Cache configuration not found: " + sName);
        }
      try
        {
          return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(sUri);
        }
      catch (Exception e)
        {
          throw new IllegalArgumentException("Invalid cache configuration " + sName + ": " + e, e);
        }
    }

  /**
  * Hold the configuration that loadConfig returned as this factory's configuration.
  */
  public void setConfig(Document xmlConfig)
    {
      m_xmlConfig = xmlConfig;
    }

  /**
  * The cache configuration.
  */
  protected Document m_xmlConfig;
  }
