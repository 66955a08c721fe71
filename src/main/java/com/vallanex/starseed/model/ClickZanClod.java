package com.vallanex.starseed.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A liked item, kept by Cid in the xUtils "RecommendDB".
 */
@Table(name = "ClickZanClod")
public class ClickZanClod {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "Cid")
    private Integer cid;

    public Integer getCid() {
        return cid;
    }
}
