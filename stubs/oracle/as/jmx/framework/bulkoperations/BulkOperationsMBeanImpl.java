// Stand-in for the JMX framework's bulk operations MBean: a compliant standard MBean.
package oracle.as.jmx.framework.bulkoperations;

import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

public class BulkOperationsMBeanImpl
      extends StandardMBean
      implements BulkOperationsMBean
  {
  /**
  * Create the MBean over its management interface.
  */
  public BulkOperationsMBeanImpl()
          throws NotCompliantMBeanException
    {
      super(BulkOperationsMBean.class);
    }
  }
