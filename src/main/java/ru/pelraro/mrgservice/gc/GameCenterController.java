package ru.pelraro.mrgservice.gc;

import androidx.recyclerview.widget.RecyclerView;

import app.gamecenter.ImageLoader;
import optional.Optional;

/** The game center's screen: its campaign pager and list, refreshed when their images load. */
public class GameCenterController implements ImageLoader.LoadListener {
    public Optional<RecyclerView.Adapter> pagerAdapter = (Optional) Optional.EMPTY;
    public Optional<RecyclerView.Adapter> listAdapter = (Optional) Optional.EMPTY;
}
