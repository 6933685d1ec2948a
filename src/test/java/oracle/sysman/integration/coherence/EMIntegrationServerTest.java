package oracle.sysman.integration.coherence;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.ConfigurableCacheFactory;
import com.tangosol.net.DefaultConfigurableCacheFactory;
import com.tangosol.net.management.MBeanHelper;

import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.management.ObjectName;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class EMIntegrationServerTest
  {
  /**
  * Stop the cluster and drop the MBean, so that each test starts from nothing.
  */
  @Before
  public void reset()
          throws Exception
    {
      CacheFactory.shutdown();
      for (ObjectName name : findBulk())
        {
          MBeanHelper.findMBeanServer().unregisterMBean(name);
        }
      EMIntegrationServer.m_Bulk = null;
      EMIntegrationServer.s_fShutdown = false;
    }

  /**
  * main runs the cluster and registers the MBean; shutdown() ends main and stops the cluster.
  */
  @Test(timeout = 10000)
  public void testMainAndShutdown()
          throws Exception
    {
      Thread thread = startMain(CONFIG, "1");
      assertEquals(1, findBulk().size());
      EMIntegrationServer.shutdown();
      thread.join(2000);
      assertFalse(thread.isAlive());
      assertFalse(CacheFactory.getCluster().isRunning());
    }

  /**
  * The loop starts a stopped cluster again at its next check.
  */
  @Test(timeout = 10000)
  public void testRestart()
          throws Exception
    {
      Thread thread = startMain(CONFIG, "1");
      CacheFactory.shutdown();
      assertTrue(waitFor(() -> CacheFactory.getCluster().isRunning()));
      EMIntegrationServer.shutdown();
      thread.join(2000);
    }

  /**
  * start() runs the cluster and registers the MBean.
  */
  @Test(timeout = 10000)
  public void testStart()
          throws Exception
    {
      assertNull(EMIntegrationServer.start());
      assertTrue(CacheFactory.getCluster().isRunning());
      assertEquals(1, findBulk().size());
    }

  /**
  * startDaemon() runs the server in a daemon thread that shutdown() ends; no timeout, whose
  * thread is a daemon and would hide a thread that is not made one.
  */
  @Test
  public void testStartDaemon()
          throws Exception
    {
      EMIntegrationServer.startDaemon();
      Thread thread = Thread.getAllStackTraces().keySet().stream()
              .filter(t -> t.getName().equals("DefaultCacheServer")).findFirst().get();
      assertTrue(thread.isDaemon());
      assertTrue(isWaiting(thread));
      assertTrue(CacheFactory.getCluster().isRunning());
      EMIntegrationServer.shutdown();
      thread.join(2000);
      assertFalse(thread.isAlive());
    }

  /**
  * The Ctrl-C hook makes main return at its next timeout.
  */
  @Test(timeout = 10000)
  public void testShutdownHook()
          throws Exception
    {
      Thread thread = startMain(CONFIG, "1");
      new EMIntegrationServer.ShutdownProcess().run();
      thread.join(2000);
      assertFalse(thread.isAlive());
    }

  /**
  * main starts nothing with a factory it cannot configure, and leaves it in place; a negative
  * interval waits until notified, so a stopped cluster stays stopped until shutdown().
  */
  @Test(timeout = 10000)
  public void testBranches()
          throws Exception
    {
      ConfigurableCacheFactory factory = new ConfigurableCacheFactory() {};
      CacheFactory.setConfigurableCacheFactory(factory);
      try
        {
          EMIntegrationServer.main(new String[0]);
          assertFalse(CacheFactory.getCluster().isRunning());
          assertSame(factory, CacheFactory.getConfigurableCacheFactory());
        }
      finally
        {
          CacheFactory.setConfigurableCacheFactory(new DefaultConfigurableCacheFactory());
        }

      Thread thread = startMain(CONFIG, "-3");
      CacheFactory.shutdown();
      Thread.sleep(1500);
      assertFalse(CacheFactory.getCluster().isRunning());
      EMIntegrationServer.shutdown();
      thread.join(2000);
      assertFalse(thread.isAlive());
    }

  /**
  * Run main in a thread and wait until its loop waits, with the cluster running.
  */
  private static Thread startMain(String... asArg)
          throws InterruptedException
    {
      Thread thread = new Thread(() -> EMIntegrationServer.main(asArg));
      thread.start();
      assertTrue(isWaiting(thread));
      assertTrue(CacheFactory.getCluster().isRunning());
      return thread;
    }

  /**
  * Whether the thread comes to wait within two seconds.
  */
  private static boolean isWaiting(Thread thread)
          throws InterruptedException
    {
      return waitFor(() -> thread.getState() == Thread.State.WAITING
                        || thread.getState() == Thread.State.TIMED_WAITING);
    }

  /**
  * Whether the condition holds within two seconds.
  */
  private static boolean waitFor(BooleanSupplier test)
          throws InterruptedException
    {
      for (int c = 0; c < 40 && !test.getAsBoolean(); c++)
        {
          Thread.sleep(50);
        }
      return test.getAsBoolean();
    }

  /**
  * The registered bulk operations MBeans.
  */
  private static Set<ObjectName> findBulk()
          throws Exception
    {
      return MBeanHelper.findMBeanServer().queryNames(new ObjectName("*:type=BulkOperations"), null);
    }

  /**
  * The cache configuration the tests start with, a class path resource.
  */
  private static final String CONFIG = "cache-config.xml";
  }
