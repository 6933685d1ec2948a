// Stand-in for the cache server library's CacheFactory: the JVM's one cluster and the cache
// factory in use.
package com.tangosol.net;

public class CacheFactory
  {
  /**
  * The factory set last, else a default one made on the first call.
  */
  public static synchronized ConfigurableCacheFactory getConfigurableCacheFactory()
    {
      if (s_factory == null)
        {
          s_factory = new DefaultConfigurableCacheFactory();
        }
      return s_factory;
    }

  /**
  * Use the given factory from now on.
  */
  public static synchronized void setConfigurableCacheFactory(ConfigurableCacheFactory factory)
    {
      s_factory = factory;
    }

  /**
  * Return the cluster, started if it was not running.
  */
  public static Cluster ensureCluster()
    {
      s_cluster.m_fRunning = true;
      return s_cluster;
    }

  /**
  * Return the cluster, running or not.
  */
  public static Cluster getCluster()
    {
      return s_cluster;
    }

  /**
  * Stop the cluster.
  */
  public static void shutdown()
    {
      s_cluster.m_fRunning = false;
    }

  /**
  * Write the message with its level on standard error.
  */
  public static void log(String sMessage, int nLevel)
    {
      System.err.println("<" + nLevel + "> " + sMessage);
    }

  /**
  * The cache factory in use.
  */
  private static ConfigurableCacheFactory s_factory;
  /**
  * The JVM's one cluster.
  */
  private static final Cluster s_cluster = new Cluster();
  }
