/*
 * Stand-in for the hybrid-app engine's fragment base class (the engine is not served by any
 * registry): a plain platform Fragment.
 */
package org.zywx.wbpalmstar.base.view;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
