package org.pridevex.libretorrent.core.model.data;

/** A snapshot of one torrent, as the download lists read it. */
public class TorrentInfo {
    public String torrentId;
    public String name;
    public TorrentStateCode stateCode = TorrentStateCode.UNKNOWN;
    public int progress;
    public long receivedBytes;
    public long totalBytes;
    public long downloadSpeed;
    public long uploadSpeed;
    public long dateAdded;
    public int peers;
    public int totalPeers;
}
