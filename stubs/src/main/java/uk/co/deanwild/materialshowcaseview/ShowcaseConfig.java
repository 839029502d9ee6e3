/*
 * Stand-in for ShowcaseConfig of the MaterialShowcaseView library (uk.co.deanwild), used because
 * that library is not served here. Written anew: it holds only the delay between sequence items.
 */
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    private long delay = 0;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
