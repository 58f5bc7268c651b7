/*
 * Lists every stored message in a vertical RecyclerView and draws the screen edge to edge. Padding
 * taken from the system-bar insets keeps the content clear of the status and navigation bars. The
 * list is read from MessagesRepository once, in onCreate, and is handed to MessageAdapter.
 */
package kz.norvelor.NewApp.activities;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.adapters.MessageAdapter;
import kz.norvelor.NewApp.db.MessagesRepository;
import kz.norvelor.NewApp.entities.Messages;

public class MessagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_messages);
        // Edge-to-edge drawing puts content under the system bars, so the root view is padded by
        // their insets. The insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Loaded synchronously during onCreate; the adapter gets this list once and nothing here
        // reloads it later.
        List<Messages> messages = MessagesRepository.getAllMessages();
        RecyclerView recyclerView = findViewById(R.id.recyclerView_Messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MessageAdapter adapter = new MessageAdapter(this, messages);
        recyclerView.setAdapter(adapter);
    }
}
