// Stand-in for a cash drawer device and its vendor's JavaPOS service, which can't be had here. It
// keeps the drawer's state in memory, follows the JavaPOS order open, claim, enable, use, disable,
// release, close, and pushes an opened drawer shut by itself after a delay.
package standin;

import java.util.Timer;
import java.util.TimerTask;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceInstance;
import jpos.services.CashDrawerService113;
import jpos.services.EventCallbacks;

public class StandInCashDrawer implements CashDrawerService113, JposServiceInstance {

   // One daemon thread shuts the drawers of every instance.
   private static final Timer shutter = new Timer("stand-in drawer shutter", true);

   private final int closeDelayMillis;
   private EventCallbacks callbacks;
   private boolean claimed, enabled, drawerOpened;
   private TimerTask closing;

   StandInCashDrawer(int closeDelayMillis) {
      this.closeDelayMillis = closeDelayMillis;
   }

   public synchronized void open(String logicalName, EventCallbacks cb) throws JposException {
      callbacks = cb;
   }

   /**
    * A fixed version, where a real service reports its own.
    */
   public int getDeviceServiceVersion() throws JposException {
      return 1013000;
   }

   /**
    * The timeout is ignored and the claim always succeeds, even before open, whereas a real
    * JavaPOS service can wait that long for another holder and fail.
    */
   public synchronized void claim(int timeout) throws JposException {
      claimed = true;
   }

   public synchronized void setDeviceEnabled(boolean deviceEnabled) throws JposException {
      if (!claimed) throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "Device not claimed");
      enabled = deviceEnabled;
   }

   public synchronized void openDrawer() throws JposException {
      if (!claimed) throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "Device not claimed");
      if (!enabled) throw new JposException(JposConst.JPOS_E_DISABLED, "Device not enabled");
      if (drawerOpened) return;
      drawerOpened = true;
      report(CashDrawerConst.CASH_SUE_DRAWEROPEN);
      closing = new TimerTask() {
         public void run() {
            synchronized (StandInCashDrawer.this) {
               drawerOpened = false;
               if (enabled) report(CashDrawerConst.CASH_SUE_DRAWERCLOSED);
            }
         }
      };
      shutter.schedule(closing, closeDelayMillis);
   }

   public synchronized boolean getDrawerOpened() throws JposException {
      return drawerOpened;
   }

   public synchronized void release() throws JposException {
      if (!claimed) throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device not claimed");
      enabled = false;
      claimed = false;
   }

   public synchronized void close() throws JposException {
      if (claimed) release();
      if (closing != null) closing.cancel();
      callbacks = null;
   }

   public void deleteInstance() throws JposException {
   }

   private void report(int status) {
      callbacks.fireStatusUpdateEvent(new StatusUpdateEvent(callbacks.getEventSource(), status));
   }

   // Members that neither the control nor the window reach.
   public String getCheckHealthText() throws JposException { throw unused(); }
   public boolean getClaimed() throws JposException { throw unused(); }
   public boolean getDeviceEnabled() throws JposException { throw unused(); }
   public String getDeviceServiceDescription() throws JposException { throw unused(); }
   public boolean getFreezeEvents() throws JposException { throw unused(); }
   public void setFreezeEvents(boolean freezeEvents) throws JposException { throw unused(); }
   public String getPhysicalDeviceDescription() throws JposException { throw unused(); }
   public String getPhysicalDeviceName() throws JposException { throw unused(); }
   public int getState() throws JposException { throw unused(); }
   public void checkHealth(int level) throws JposException { throw unused(); }
   public void directIO(int command, int[] data, Object object) throws JposException { throw unused(); }
   public boolean getCapStatus() throws JposException { throw unused(); }
   public void waitForDrawerClose(int beepTimeout, int beepFrequency, int beepDuration, int beepDelay) throws JposException { throw unused(); }
   public int getCapPowerReporting() throws JposException { throw unused(); }
   public int getPowerNotify() throws JposException { throw unused(); }
   public void setPowerNotify(int powerNotify) throws JposException { throw unused(); }
   public int getPowerState() throws JposException { throw unused(); }
   public boolean getCapStatusMultiDrawerDetect() throws JposException { throw unused(); }
   public boolean getCapStatisticsReporting() throws JposException { throw unused(); }
   public boolean getCapUpdateStatistics() throws JposException { throw unused(); }
   public void resetStatistics(String statisticsBuffer) throws JposException { throw unused(); }
   public void retrieveStatistics(String[] statisticsBuffer) throws JposException { throw unused(); }
   public void updateStatistics(String statisticsBuffer) throws JposException { throw unused(); }
   public boolean getCapCompareFirmwareVersion() throws JposException { throw unused(); }
   public boolean getCapUpdateFirmware() throws JposException { throw unused(); }
   public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException { throw unused(); }
   public void updateFirmware(String firmwareFileName) throws JposException { throw unused(); }

   /**
    * Each of those members fails with JPOS_E_ILLEGAL here, where a real service answers them.
    */
   private static JposException unused() {
      return new JposException(JposConst.JPOS_E_ILLEGAL, "Not supported by the stand-in drawer");
   }
}
