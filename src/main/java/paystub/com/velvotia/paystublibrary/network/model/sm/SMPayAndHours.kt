/*
 * Names a list of SMPayAndHoursItem entries, usable anywhere an ArrayList is expected.
 */
package paystub.com.serveture.paystublibrary.network.model.sm

class SMPayAndHours : ArrayList<SMPayAndHoursItem>()
