package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Fragment of the editor panel.
 */
public class EditorFragment extends Fragment {
}
