package popup;

import games.my.cloud.feature_game_open.popup.PopUpFragment;

/** The maintenance pop-up's Hilt base casts the fragment component to this type to inject it. */
public interface PopUpFragmentInjector {
    void injectPopUpFragment(PopUpFragment popUpFragment);
}
