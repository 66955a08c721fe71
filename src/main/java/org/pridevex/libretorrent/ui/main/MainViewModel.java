package org.pridevex.libretorrent.ui.main;

import org.pridevex.libretorrent.core.sorting.TorrentSorting;

/**
 * Holds the sort order chosen in the drawer for the torrent list.
 */
public class MainViewModel {
    private TorrentSorting sorting;

    public void setSort(TorrentSorting sorting, boolean force) {
        this.sorting = sorting;
    }
}
