/*
 * Stand-in for MaterialShowcaseSequence of the MaterialShowcaseView library (uk.co.deanwild), used
 * because that library is not served here. Written anew: it shows its items one after another,
 * each after the config's delay and once the one before is dismissed, and the whole sequence only
 * once per id.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private Activity activity;
    private String id;
    private ShowcaseConfig config = new ShowcaseConfig();
    private List<MaterialShowcaseView.Builder> items = new ArrayList<>();

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        items.add(new MaterialShowcaseView.Builder(activity)
                .setTarget(target)
                .setContentText(content)
                .setDismissText(dismissText));
        return this;
    }

    public void start() {
        showItem(0);
    }

    private void showItem(final int index) {
        if (index >= items.size()) {
            return;
        }
        MaterialShowcaseView.Builder item = items.get(index);
        item.setDelay((int) config.getDelay());
        // The id is checked and remembered when the first item shows.
        if (index == 0) {
            item.singleUse(id);
        }
        item.onDismiss = new Runnable() {
            @Override
            public void run() {
                showItem(index + 1);
            }
        };
        item.show();
    }
}
