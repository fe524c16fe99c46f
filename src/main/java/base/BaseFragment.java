package base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.seltavio.periodtracker.BaseActivity;

import java.util.Locale;

/**
 * Fragment of a BaseActivity screen: keeps the host and its locale.
 */
public class BaseFragment extends Fragment {

    public BaseActivity baseActivity;
    public Locale locale;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
            locale = baseActivity.locale;
        }
    }
}
