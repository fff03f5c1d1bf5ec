package com.meldedex.dataModels;

import com.raizlabs.android.dbflow.e.a.r;

import java.io.Serializable;
import java.util.List;

public class Novel extends com.raizlabs.android.dbflow.structure.b implements Serializable {

    public int _id;
    public String title;
    public String description;
    public long updated_at;

    public List<Chapter> chapters;
    @Override
    public String toString(){
        return title;
    }

    public List<Chapter> getChapters(){
        if(chapters == null || chapters.isEmpty()){
            chapters = r.a()
                    .a(Chapter.class)
                    .a(ChapterAdapter.chapterNumber, true)
                    .d();
        }
        return chapters;
    }

    @Override
    public boolean delete(){
        for(Chapter chapter : chapters){
            chapter.delete();
        }
        return super.delete();
    }

}
