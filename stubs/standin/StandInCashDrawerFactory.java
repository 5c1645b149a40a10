// Stand-in for the drawer vendor's JavaPOS service factory, which can't be had here: the JavaPOS
// loader calls it for each open of a logical name in stubs/jpos.xml.
package standin;

import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

public class StandInCashDrawerFactory implements JposServiceInstanceFactory {

   /**
    * Gives each open its own drawer, which shuts by itself after the entry's closeDelayMillis.
    */
   public JposServiceInstance createInstance(String logicalName, JposEntry entry) throws JposException {
      return new StandInCashDrawer(((Integer) entry.getPropertyValue("closeDelayMillis")).intValue());
   }
}
