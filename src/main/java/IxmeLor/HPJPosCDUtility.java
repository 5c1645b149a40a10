/*
 * Starts the application by creating the cash drawer frame and making it visible.
 */
package IxmeLor;

public class HPJPosCDUtility { 
   public static void main(String[] args) {
       HPJPosCDUtilityFrame frame = new HPJPosCDUtilityFrame();
       frame.setVisible(true);
   }
}
