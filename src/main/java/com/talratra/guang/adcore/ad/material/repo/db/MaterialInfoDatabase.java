package com.talratra.guang.adcore.ad.material.repo.db;

import androidx.room.RoomDatabase;

import unnamed.MaterialDao;

/** The Room database of shown ad creatives (one table of MaterialInfo); MaterialCache opens it per process. */
public abstract class MaterialInfoDatabase extends RoomDatabase {
    public abstract MaterialDao getDao();
}
