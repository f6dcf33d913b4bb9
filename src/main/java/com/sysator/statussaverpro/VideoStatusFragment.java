/*
 * Shows status videos in a two-column grid and lets the user play, multi-select, save, share or
 * delete them. onCreateView reads the host activity's mode, and loadVideos fills the parallel
 * lists videoFiles and selections, newest first. The adapter is built on those same lists, so
 * every change to one must be matched at the same index in the other. A long press starts an
 * ActionMode whose callbacks in this class run the save, delete, share and select-all actions and
 * reset the selection when it ends. In mode 2 a tap instead opens a video picker, and the chosen
 * content overwrites the tapped file in onActivityResult.
 */
package com.sysator.statussaverpro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.sysator.statussaverpro.adapter.GalleryAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Acts as its own ActionMode.Callback, so the contextual menu callbacks below work directly on the
 * shared selection fields.
 */
public class VideoStatusFragment extends Fragment implements ActionMode.Callback
{
    /**
     * Folder listed in every mode; onCreateView points it at savedVideosPath in mode 1, which is
     * why it is not final. Each path ends in a separator because file names are appended by string
     * concatenation.
     */
    private String whatsAppStatusPath=Environment.getExternalStorageDirectory().getPath()+"/WhatsApp/Media/.Statuses/";
    /**
     * These extra source folders are merged into the list by loadVideos only outside mode 1 and
     * only when the isAdsPurchased preference is true.
     */
    private String whatsAppBusinessStatusPath=Environment.getExternalStorageDirectory().getPath()+"/WhatsApp Business/Media/.Statuses/";
    private String gbWhatsAppStatusPath=Environment.getExternalStorageDirectory().getPath()+"/GBWhatsApp/Media/.Statuses/";
    /**
     * Destination of saveToGallery, and the folder listed in mode 1.
     */
    private String savedVideosPath=Environment.getExternalStorageDirectory().getPath()+"/Pictures/StatusVideos/";

    private View rootView;

    /**
     * allSelected only tracks the last select-all toggle; single taps change selections without
     * updating it.
     */
    private boolean inSelectionMode,allSelected;
    /**
     * Mode read from the host activity: 1 lists saved videos, 2 turns taps into replace-by-picker,
     * and other values list the status folders; onPrepareActionMode treats 0 and 1 specially.
     */
    private int statusType;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    /**
     * Index tapped in mode 2, held until onActivityResult needs to know which file to overwrite.
     */
    private int pendingPosition;

    /**
     * Index i of this list and of selections refer to the same video. Both lists are shared with
     * the adapter, so they are edited in place rather than replaced once the adapter exists.
     */
    ArrayList<File> videoFiles;
    private ArrayList<Boolean> selections;
    /**
     * Static, so the list shown when a video was opened can be reached outside this fragment
     * instance.
     */
    static ArrayList<File> sharedFiles;

    /**
     * Non-null only while the contextual bar is open; onDestroyActionMode clears it, and
     * setUserVisibleHint checks it before finishing.
     */
    private ActionMode actionMode;

    /**
     * Streams the picked content into fileTo in 1024-byte chunks. FileOutputStream truncates an
     * existing file, so the old video is fully replaced. Errors are only logged, so the caller
     * cannot tell whether the copy succeeded.
     */
    private void copyUriToFile(Uri uriFrom, File fileTo)
    {
        try {
            if (!fileTo.exists())
                fileTo.createNewFile();
            InputStream is = getActivity().getContentResolver().openInputStream(uriFrom);
            OutputStream os = new FileOutputStream(fileTo);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1)
                os.write(buffer, 0, length);
            is.close();
            os.flush();
            os.close();
        } catch (FileNotFoundException ex) {
            Log.e("tag11", ex.getMessage());
        } catch (Exception e) {
            Log.e("tag12", e.getMessage());
        }
    }

    /**
     * Copies fromDir+fileName to toDir+fileName, so both folder paths must end with a separator. The
     * target folder is created first, an existing target is overwritten, and failures are
     * logged and reported by returning false.
     */
    private boolean copyFile(String fromDir, String fileName, String toDir)
    {
        try {

            File dir = new File(toDir);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            // With fromDir "/a/" and fileName "v.mp4" this opens "/a/v.mp4"; a folder without the
            // trailing separator would give "/av.mp4".
            InputStream fis = new FileInputStream(fromDir+fileName);
            OutputStream fos = new FileOutputStream(toDir+fileName);
            byte[] b = new byte[1024];
            int i;
            while ((i = fis.read(b)) != -1)
            {
                fos.write(b, 0, i);
            }
            fis.close();
            fos.flush();
            fos.close();
            return true;
        }
        catch (FileNotFoundException ex)
        {
            Log.e("tag", ex.getMessage());
        }
        catch (Exception e)
        {
            Log.e("tag", e.getMessage());
        }
        return false;
    }

    /**
     * Asks before deleting. The dialog's buttons, not this method, end the action mode, which is
     * why onActionItemClicked leaves it open for delete. The Material alert theme is used from API
     * 21 on.
     */
    private void confirmDelete()
    {
        android.support.v7.app.AlertDialog.Builder alert;

        if (Build.VERSION.SDK_INT >= 21) {
            alert = new android.support.v7.app.AlertDialog.Builder(getContext(),android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alert = new android.support.v7.app.AlertDialog.Builder(getContext());
        }

        alert.setTitle("Delete item(s)")
                .setMessage("Are you sure you want to delete this item(s)?")
                .setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface p1, int p2)
                    {
                        // Walks the parallel lists and removes each selected entry from both at
                        // the same index.
                        for(int i=0;i<selections.size();i++)
                        {
                            if(selections.get(i))
                            {
                                adapter.notifyItemRemoved(i);
                                videoFiles.get(i).delete();
                                // Rescans the path after deletion so the media index is updated
                                // for it.
                                scanMediaFile(videoFiles.get(i).getPath());
                                videoFiles.remove(i);
                                selections.remove(i);
                                // Stepping back rechecks the index after removal shifted later
                                // items down. With selections [false,true,true], index 1 is
                                // removed; i returns to 1 on the next pass and now sees the former
                                // index 2, which is removed too.
                                i--;
                            }
                        }
                        Toast.makeText(getContext(),"Video(s) are deleted.",Toast.LENGTH_SHORT).show();
                        // Finishing runs onDestroyActionMode, which clears the remaining selection
                        // flags.
                        actionMode.finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actionMode.finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Copies each selected video into savedVideosPath, keeping its file name.
     */
    private void saveToGallery()
    {
        // Starts true and only turns false on a failed copy, so one failure changes the message
        // for the whole batch. Each successful copy is scanned so it appears in the gallery.
        boolean saved = true;
        for(int i=0;i<selections.size();i++)
        {
            if(selections.get(i))
            {
                // copy from the folder the video was listed from
                if(copyFile(videoFiles.get(i).getParent()+File.separator,videoFiles.get(i).getName(),savedVideosPath))
                    scanMediaFile(savedVideosPath+videoFiles.get(i).getName());
                else
                    saved = false;
            }
        }
        Toast.makeText(getContext(),saved ? "Video(s) are saved in gallery." : "Video(s) could not be saved.",Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Sends every selected file as a file Uri in one ACTION_SEND_MULTIPLE intent through a
     * chooser. If starting it throws, a toast is shown instead.
     */
    private void shareVideos()
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("video/*");

        ArrayList<Uri> files = new ArrayList<Uri>();

        for(int i=0;i<selections.size();i++)
        {
           if( selections.get(i))
              files.add(Uri.fromFile(videoFiles.get(i)));             
        }
        
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        try
        {
            startActivity(Intent.createChooser(shareIntent,"Share video(s) using"));
        }
        catch(Exception e)
        {
            Toast.makeText(getContext(),"No Application found",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips between all and none based on allSelected, puts the resulting count in the title, and
     * redraws every item because any flag may have changed.
     */
    private void toggleSelectAll()
    {
        if(allSelected)
        {
            for(int i=0;i<selections.size();i++)
                selections.set(i,false);
            allSelected=false;
            actionMode.setTitle("0 Selected");
        }
        else
        {
            for(int i=0;i<selections.size();i++)
                selections.set(i,true);
            allSelected=true;
            actionMode.setTitle(selections.size()+" Selected");
        }
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Counts true flags by a full scan; used for the action bar title after each tap.
     */
    private int countSelected()
    {
        int count=0;
        for(int i=0;i<selections.size();i++)
        {
            if( selections.get(i))
               count++;
               
        }
        return count;
    }

    /**
     * Only the picker started from onItemClick with the same request code 521 is handled, and only
     * on RESULT_OK, so a cancelled pick leaves the file untouched.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        if(resultCode!=Activity.RESULT_OK) return;
        if(requestCode==521)
        {
            // Overwrites the file at pendingPosition in place, so the list keeps the same entry
            // and only that item is redrawn.
            File f=new File (videoFiles.get(pendingPosition).getPath());
            Uri videoUri=data.getData();
            copyUriToFile(videoUri,f);
            adapter.notifyItemChanged(pendingPosition);
            // The toast appears only when the warning dialog is skipped; otherwise the dialog is
            // shown instead.
            if(maybeShowLocalChangeWarning())
            Toast.makeText(getContext(),"Friend's status locally changed.\nMake crazy your friend 😂😂😂",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true when the user earlier ticked the skip box, stored as skipMessage in the SKIP
     * preferences. Otherwise it shows the explanation dialog and returns false. The box state is
     * saved only when OK is pressed, so closing the dialog another way leaves the preference
     * unchanged.
     */
    boolean maybeShowLocalChangeWarning()
    {
        boolean skipMessage=getContext().getSharedPreferences("SKIP", Context.MODE_PRIVATE).getBoolean("skipMessage",false);
        if(!skipMessage)    
        {
            View v=LayoutInflater.from(getContext()).inflate(R.layout.checkbox, null);
            final CheckBox checkBox=(CheckBox)v.findViewById(R.id.skip);
            android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(getContext());
            builder.setView(v)
                    .setMessage("Friend's status is locally changed it means changed status is only visible to your mobile , not in others\n\nBut, you can make your friend crazy by showing his whatsapp status in your mobile")
                    .setTitle("Friend's status is locally changed.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface p1, int p2)
                        {
                            SharedPreferences.Editor editor = getContext().getSharedPreferences("SKIP", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("skipMessage", checkBox.isChecked());
                            editor.apply();
                        }
                    });
            builder.create().show();
            return false;
        }
        return true;
    }    

    
    /**
     * Ends an open action mode when the fragment is reported as not visible, so a selection does
     * not stay active while hidden.
     */
    @Override
    public void setUserVisibleHint(boolean b)
    {
        super.setUserVisibleHint(b);
        if(!b&&actionMode!=null)
        actionMode.finish();
    }


    /**
     * Asks the media scanner to update its entry for path; completion is only logged.
     */
    private void scanMediaFile(String path)
    {
        MediaScannerConnection.scanFile(getContext(), new String[] {path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("TAG","Finished scanning " + path);
                }
            });
    }

    /**
     * Builds videoFiles from the listed folder, keeping names ending in .mp4 or .mkv, then
     * rebuilds selections with one false flag per file. mkdirs is attempted first so a missing
     * folder can still be created and listed.
     */
    private void loadVideos()
    {
        File path = new File(whatsAppStatusPath);
        path.mkdirs();
        File[] vfiles = path.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File p1, String p2)
                {
                    return p2.endsWith(".mp4")||p2.endsWith(".mkv");
                }
            });
        // Extra folders are merged only outside mode 1 and when the isAdsPurchased flag in
        // MyPrefsAds is true.
        SharedPreferences sp=getContext().getSharedPreferences("MyPrefsAds", 0);
        boolean adsPurchased=sp.getBoolean("isAdsPurchased",false);
        if(!(statusType==1)&&adsPurchased)
        {
            path=new File(gbWhatsAppStatusPath);
            if(path.exists())
            {
                File[] gbFiles = path.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File p1, String p2) {
                        return p2.endsWith(".mp4")||p2.endsWith(".mkv");
                    }
                });

                int mainLength,extraLength;
                // listFiles returns null when a folder cannot be read, so the arrays are joined
                // only if both exist. For example, 3 main files plus 2 extras grow vfiles to 5 and
                // fill indices 3 and 4 from gbFiles[0] and gbFiles[1]. If only the extras exist,
                // they replace vfiles.
                if(vfiles!=null&&gbFiles!=null)
                {
                    mainLength = vfiles.length;
                    extraLength = gbFiles.length;
                    int fullLength = mainLength + extraLength;
                    vfiles = Arrays.copyOf(vfiles, fullLength);
                    for (int i=mainLength, j=0;i < fullLength;i++, j++){
                        vfiles[i] = gbFiles[j];
                    }
                }
                else if(gbFiles!=null)
                {
                    vfiles=gbFiles;
                }
            }

            path=new File( whatsAppBusinessStatusPath );
            if(path.exists())
            {
                File[] businessFiles = path.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File p1, String p2)
                    {
                        return p2.endsWith(".mp4")||p2.endsWith(".mkv");
                    }
                });
                int mainLength,extraLength;
                // Same join as above, appended after the files gathered so far.
                if(vfiles!=null&&businessFiles!=null)
                {
                    mainLength = vfiles.length;
                    extraLength = businessFiles.length;
                    int fullLength = mainLength + extraLength;
                    vfiles = Arrays.copyOf(vfiles, fullLength);
                    for (int i=mainLength, j=0;i < fullLength;i++, j++){
                        vfiles[i] = businessFiles[j];
                    }
                }
                else if(businessFiles!=null)
                {
                    vfiles=businessFiles;
                }
            }
        }
        if( vfiles!=null)
        {
            // newest first
            Arrays.sort(vfiles, new Comparator<File>()
                {  public int compare(File o1, File o2) {
                    // Comparing o2 to o1 sorts by lastModified in descending order.
                    return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
                }
            });
            // When every listing failed, vfiles stays null and videoFiles keeps the empty list
            // created in onCreateView.
            videoFiles=new ArrayList<File>(Arrays.asList(vfiles));
        }
        // A fresh list is made here, which is why the adapter is built only after this call.
        selections=new ArrayList<Boolean>(videoFiles.size());
        for(int i=0;i<videoFiles.size();i++)
        {
            selections.add(false);
        }
    }

    /**
     * Order matters here. statusType and the path swap must be set before loadVideos, and
     * loadVideos must run before the adapter is created because it makes the selections list the
     * adapter is given.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView= inflater.inflate(R.layout.tab_video, null);
        // The cast requires the host to be RecentStatus; its activityCode picks the mode.
        statusType=((RecentStatus)getActivity()).activityCode;
        // In mode 1 the saved folder becomes the listed folder.
        if( statusType==1) whatsAppStatusPath=savedVideosPath;
        recyclerView=(RecyclerView)rootView.findViewById(R.id.recycler_view);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        videoFiles=new ArrayList<File>();
        loadVideos();
        adapter=new GalleryAdapter(getContext(),videoFiles, inSelectionMode,selections);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getContext(), recyclerView, new GalleryAdapter.ItemClickListener()
        {
                    @Override
                    public void onItemClick(View view, int position)
                    {
                        // In mode 2 a tap opens a video picker whose result replaces the tapped
                        // file in onActivityResult; selection and playback are not used.
                        if (statusType == 2)
                        {
                            Intent intent = new Intent();
                            intent.setType("video/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            pendingPosition = position;
                            startActivityForResult(Intent.createChooser(intent, "Select Video"), 521);
                            Toast.makeText(getContext(),"Choose any video",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (!(inSelectionMode))
                            {
                                // Before the player opens, the current list is published in the
                                // static field; the file, mode and position travel as extras.
                                sharedFiles = videoFiles;
                                startActivity(new Intent(getContext(), VideoplayerActivity.class).putExtra("video", videoFiles.get(position)).putExtra("activityCode", statusType).putExtra("position",position));
                            }
                            else
                            {
                                // In selection mode a tap toggles that item's flag and refreshes
                                // the count in the title.
                                selections.set(position,!selections.get(position));
                                actionMode.setTitle(countSelected() + " Selected");
                                adapter.notifyItemChanged(position);
                            }
                        }
                    }

                    // Outside mode 2, a long press enters selection mode if needed and then reuses
                    // onItemClick, which toggles the pressed item. The first long press therefore
                    // both opens the bar and selects that item.
                    @Override
                    public void onItemLongClick(View view, int position)
                    {
                        if(statusType==2)
                        {
                            onItemClick(view,position);
                            return;
                        }
                        if(!inSelectionMode)
                        {
                            inSelectionMode=true;
                            // The fragment itself is the callback, so menu creation and
                            // preparation run through the methods below.
                            actionMode= getActivity().startActionMode(VideoStatusFragment.this);
                            actionMode.setTitle(countSelected()+" Selected");
                            adapter.setSelectionMode(inSelectionMode);
                            adapter.notifyDataSetChanged();
                        }
                        onItemClick(view,position);
                    }
                }));
        return  rootView;
    }

    
    
    /**
     * Shows the empty view instead of the grid when the current list is empty. The custom text is
     * set only in mode 1; other modes keep the layout's text.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoFiles.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            if(statusType==1)
            emptyView.setText("You don't have any saved video status.\nSave video status from \"Recent Status\". ");                        
            emptyView.setVisibility(View.VISIBLE);
        } else
        {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
    

    /**
     * Save and share end the mode at once. Delete leaves that to the dialog buttons, and select
     * all keeps the mode open so the user can still act on the selection.
     */
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem)
    {
        switch (menuItem.getItemId()) {
            case R.id.action_save:
                saveToGallery();
                actionMode.finish();
                return true;
            case R.id.action_delete:
                confirmDelete();
                return true;
            case R.id.action_share:
                shareVideos();
                actionMode.finish();
                return true;
            case R.id.action_selectAll:
                toggleSelectAll();
                return true;
            default:
                break;
        }
        return false;
    }




    /**
     * Returning true lets the action mode start with the menu from recent_extra_menu.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        mode.getMenuInflater().inflate(R.menu.recent_extra_menu,menu);
        return true;
    }

    /**
     * Runs however the mode ends. It clears every flag and redraws so the selection display goes
     * away, and nulling actionMode marks the mode as closed.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        adapter.setSelectionMode(false);
        inSelectionMode=false;
        adapter.notifyDataSetChanged();
        for(int i=0;i<selections.size();i++)
            selections.set(i,false);
        allSelected=false;
        actionMode=null;
    }

    /**
     * Hides one menu item by its position in the inflated menu: index 3 in mode 0 and index 2 in
     * mode 1. Returning false for other modes reports that the menu was not changed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        switch(statusType)
        {
            case 0://WhatsApp Status.
                menu.getItem(3).setVisible(false);
                return true;
            case 1://saved Video.
                menu.getItem(2).setVisible(false);
                return true;
            case 2://friends status
            default:
                return false;
        }
    }
}
