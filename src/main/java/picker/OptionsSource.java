package picker;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lib.request.NodeBean;

import java.util.ArrayList;

/** The icon art (back plates, decorations) the picker offers, as the root fragment loaded it. */
public class OptionsSource extends ViewModel {
    private final MutableLiveData<ArrayList<NodeBean>> options = new MutableLiveData<>();

    public MutableLiveData<ArrayList<NodeBean>> getOptions() {
        return options;
    }
}
