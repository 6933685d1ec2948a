package oracle.sysman.integration.coherence;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.Cluster;
import com.tangosol.net.ConfigurableCacheFactory;
import com.tangosol.net.DefaultCacheServer;
import com.tangosol.net.DefaultConfigurableCacheFactory;
import com.tangosol.net.management.MBeanHelper;
import com.tangosol.util.Base;

import java.util.List;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

import oracle.as.jmx.framework.bulkoperations.BulkOperationsMBeanImpl;

public class EMIntegrationServer
      extends Base
 {
  /**
  * Start the cache server; the optional first argument names the cache
  * configuration, the optional second one the restart check interval in seconds.
  */
  public static void main(String[] asArg)
    {
      // ensure that we use a CacheFactory that we can configure
      DefaultConfigurableCacheFactory factory;
      try
        {
          // The cast is needed because setConfig exists only on DefaultConfigurableCacheFactory.
          factory = (DefaultConfigurableCacheFactory)
                          CacheFactory.getConfigurableCacheFactory();
        }
      catch (ClassCastException e)
        {
          out("Unable to use " +
                      CacheFactory.getConfigurableCacheFactory().getClass());
          return;
        }

      // default configuration (use specified or tangosol-coherence.xml)
      if (asArg.length > 0)
        {
          factory.setConfig(DefaultConfigurableCacheFactory.loadConfig(asArg[0]));
        }
      // assign to CacheFactory, caching config should be complete
      CacheFactory.setConfigurableCacheFactory(factory);

      // add basic shutdown hook for graceful shutdown with Ctrl-C
      Runtime.getRuntime().addShutdownHook(
                               makeThread(null, new ShutdownProcess(), null));

      // start the default services
      start(factory);

      // useful banner information
      CacheFactory.log("Started DefaultCacheServer...\n\n" +
              CacheFactory.getCluster() + '\n', 3);

      int cWaitSec = 5;
      // A missing second argument or a non-number leaves the 5 second default, and a negative
      // value becomes 0; for example "-3" gives 0, so the loop below waits until notified and
      // never restarts on a timer.
      try {cWaitSec = Math.max(0, Integer.parseInt(asArg[1]));}
      catch (Exception ignored) {}

      // daemon main thread continues to do it's job
      Object LOCK = DefaultCacheServer.class;
      // This lock is the same class object that shutdown() notifies, so shutdown() wakes this loop
      // at once.
      synchronized (LOCK)
        {
          while (true)
            {
              // The multiplication is done in long so a large interval cannot overflow int.
              try {LOCK.wait(cWaitSec * 1000L);}
              catch (InterruptedException e) {}

              // The shutdown hook sets this flag without notifying, so after Ctrl-C the exit is
              // only seen at the next timeout.
              if (s_fShutdown) return;

              // restart services if needed
              try
                {
                  start(factory);
                }
              catch (Throwable e)
                {
                  CacheFactory.log("Failed to restart services: "+e, 1);
                }
            }
        }
    }

  /**
  * Ensure the cluster is running and the bulk operations MBean is registered.
  */
  public static List start()
    {
      return start(CacheFactory.getConfigurableCacheFactory());
    }

  /**
  * Ensure the cluster is running and the bulk operations MBean is registered;
  * always returns null.
  */
  public static List start(ConfigurableCacheFactory factory)
    {
      Cluster cluster = CacheFactory.ensureCluster();
      // Registration runs again whenever the cluster is not running, reusing the bean created on
      // the first pass.
      if (!cluster.isRunning() || (m_Bulk == null))
        {
          cluster.getManagement();

          if (m_Bulk == null)
            {
              try
              {  m_Bulk = new BulkOperationsMBeanImpl();
              }
              catch (NotCompliantMBeanException e){}
            }

          MBeanServer mbs = MBeanHelper.findMBeanServer();
          try {
                 // Each registration failure is only printed; start still returns normally.
                 mbs.registerMBean(m_Bulk,
                 new ObjectName("Coherence:type=BulkOperations"));
              }
              catch (InstanceAlreadyExistsException e) {e.printStackTrace();}
              catch (MBeanRegistrationException e) {e.printStackTrace();}
              catch (NotCompliantMBeanException e) {e.printStackTrace();}
              catch (MalformedObjectNameException e) {e.printStackTrace();}
        }
      return null;
    }

  /**
  * Start the DefaultCacheServer in a daemon thread
  */
  public static void startDaemon()
    {
      // start a daemon thread to do the work
      Thread thread = makeThread(null,
              new Runnable()
                {
                  public void run()
                    {
                      // Started with no arguments, so the default configuration and the 5 second
                      // interval apply.
                      main(new String[0]);
                    }
                }, "DefaultCacheServer");
      // A daemon thread does not keep the JVM alive.
      thread.setDaemon(true);
      thread.start();
    }

  /**
  * Shut down the DefaultCacheServer
  */
  public static void shutdown()
    {
      Object LOCK = DefaultCacheServer.class;
      synchronized (LOCK)
        {
          s_fShutdown = true;
          // The flag is set before the cluster stops so that the woken loop returns instead of
          // restarting services.
          CacheFactory.shutdown();
          LOCK.notifyAll();
        }
    }

  // ----- inner class: ShutdownProcess -----------------------------------

  /**
  * Shutdown thread used to (cleanly) clean up based on shutdown hook.
  */
  protected static class ShutdownProcess
          implements Runnable
    {
      /**
      * Flag that shutdown has started.
      */
      public void run()
        {
          s_fShutdown = true;
        }
    }

  // ----- data members ---------------------------------------------------
  /**
  * Shutdown process was started.
  */
  protected static volatile boolean s_fShutdown;
    /**
    * Bulk operations mbean.
    */
  protected static BulkOperationsMBeanImpl m_Bulk;
  }
