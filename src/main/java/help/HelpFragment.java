/*
 * Static help screen: Fragment inflates fragment_help, and nothing else is done.
 */
package help;

import base.BaseFragment;

import com.obterel.minecraftpemaps.R;

/**
 * How to install a map and open it in the game; the text is all in the layout.
 */
public class HelpFragment extends BaseFragment {

    public HelpFragment() {
        super(R.layout.fragment_help);
    }

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }
}
