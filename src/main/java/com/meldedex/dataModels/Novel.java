/*
 * Novel model whose chapters are loaded lazily from the Chapter table and cached in the chapters
 * field. delete removes those chapters before the novel itself.
 */
package com.meldedex.dataModels;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.Serializable;
import java.util.List;

public class Novel extends com.raizlabs.android.dbflow.structure.BaseModel implements Serializable {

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
        // A null or empty cache triggers a query for chapters whose novel id equals _id, ordered
        // by chapter number ascending; a novel with no chapters is queried again on every call.
        if(chapters == null || chapters.isEmpty()){
            chapters = SQLite.select()
                    .from(Chapter.class)
                    .where(ChapterAdapter.novelId.eq(_id))
                    .orderBy(ChapterAdapter.chapterNumber, true)
                    .queryList();
        }
        return chapters;
    }

    @Override
    public boolean delete(){
        // Chapters go one by one before the novel row, so no chapter row is left pointing at a
        // removed novel.
        for(Chapter chapter : getChapters()){
            chapter.delete();
        }
        return super.delete();
    }

}
