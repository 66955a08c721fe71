package org.pridevex.libretorrent.core.utils;

import android.content.Context;
import android.content.res.Resources;

import org.pridevex.libretorrent.R;
import org.pridevex.libretorrent.core.sorting.TorrentSorting;
import org.pridevex.libretorrent.core.sorting.TorrentSorting.Direction;
import org.pridevex.libretorrent.core.sorting.TorrentSorting.SortingColumns;

public class Utils {

    /** Settings were kept in Tray by old versions; this app never had that store, so there is nothing to move. */
    public static void migrateTray2SharedPreferences(Context context) {
    }

    /** Maps a drawer sorting item id (R.integer.drawer_sorting_*_id) to its sort order; unknown ids sort by date, newest first. */
    public static TorrentSorting getDrawerGroupItemSorting(Context context, int itemId) {
        Resources res = context.getResources();
        if (itemId == res.getInteger(R.integer.drawer_sorting_date_added_asc_id))
            return new TorrentSorting(SortingColumns.dateAdded, Direction.ASC);
        if (itemId == res.getInteger(R.integer.drawer_sorting_size_asc_id))
            return new TorrentSorting(SortingColumns.size, Direction.ASC);
        if (itemId == res.getInteger(R.integer.drawer_sorting_size_desc_id))
            return new TorrentSorting(SortingColumns.size, Direction.DESC);
        if (itemId == res.getInteger(R.integer.drawer_sorting_progress_asc_id))
            return new TorrentSorting(SortingColumns.progress, Direction.ASC);
        if (itemId == res.getInteger(R.integer.drawer_sorting_progress_desc_id))
            return new TorrentSorting(SortingColumns.progress, Direction.DESC);
        return new TorrentSorting(SortingColumns.dateAdded, Direction.DESC);
    }
}
