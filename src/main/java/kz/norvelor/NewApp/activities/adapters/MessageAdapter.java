/*
 * Shows Messages entries as rows of messages_item, each with its creation time, a status label and
 * the message text. RecyclerView inflates rows through onCreateViewHolder and fills them by
 * position in onBindViewHolder, reading the list given to the constructor.
 */
package kz.norvelor.NewApp.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Utilities;
import kz.norvelor.NewApp.entities.Messages;


public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    Context context;
    private List<Messages> messagesList;

    public MessageAdapter(Context context, List<Messages> messagesList) {
        this.context = context;
        this.messagesList = messagesList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.messages_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Date_Create goes through the shared Utilities date-time formatter before it is shown.
        holder.Date_Create.setText(String.valueOf(Utilities.YYYY_MM_DD_DATE_HH_MM_SS_FORMATTER.format(messagesList.get(position).Date_Create)));

        // Only statuses 3 and 2 have labels; any other status shows none.
        switch (messagesList.get(position).Status_ID) {
            case 3:
                holder.Status_ID.setText(context.getResources().getString(R.string.SendDataWorker));
                break;
            case 2:
                holder.Status_ID.setText(context.getResources().getString(R.string.sync));
                break;
            default:
                // Clearing the text matters because holders are reused; without it a row would
                // keep the label of an earlier message.
                holder.Status_ID.setText("");
        }

        holder.Message.setText(messagesList.get(position).Message);
    }

    @Override
    public int getItemCount() {
        return messagesList.size();
    }

    /**
     * Static holder that looks up the three text views once per inflated row, so binding doesn't
     * search the view tree each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView Date_Create;
        TextView Status_ID;
        TextView Message;

        public ViewHolder(View itemView) {
            super(itemView);
            Date_Create = (TextView) itemView.findViewById(R.id.Date_Create);
            Status_ID = (TextView) itemView.findViewById(R.id.Status_ID);
            Message = (TextView) itemView.findViewById(R.id.Message);
        }
    }
}
