package com.meldedex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldedex.adapters.EventListAdapter;
import com.meldedex.adapters.NewsListAdapter;
import com.meldedex.api.JsonArrayAdapter;
import com.meldedex.cbt.R;
import com.meldedex.tasks.ClassroomPostsTask;
import com.meldedex.tasks.EventTask;

import org.json.JSONArray;

/**
 * Host of the news and events feeds, opened from the dashboard; ClassroomPostsTask and EventTask
 * deliver to it: the latest posts and the events, a row opening its page in
 * ViewWebContentActivity.
 */
public class NewsEventsActivity extends BaseActivity implements ClassroomPostsTask.Listener, EventTask.Listener {
    private static final int COUNT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAccessAllowed()) return;
        setContentView(R.layout.activity_news_events);
        new ClassroomPostsTask(this, COUNT).execute();
        new EventTask(this, COUNT).execute();
    }

    @Override
    public void onPostsLoaded(JSONArray posts) {
        show(R.id.newsListView, new NewsListAdapter(this, posts), "url");
    }

    @Override
    public void onEventsLoaded(JSONArray events) {
        show(R.id.eventsListView, new EventListAdapter(this, events), "news_url");
    }

    /** Lists the items; a tap on one with a page (its urlKey) opens that page. */
    private void show(int listId, final JsonArrayAdapter adapter, final String urlKey) {
        ListView list = findViewById(listId);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = adapter.getItemString(position, urlKey);
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent(NewsEventsActivity.this, ViewWebContentActivity.class);
                intent.putExtra("web_url", url);
                startActivity(intent);
            }
        });
    }
}
