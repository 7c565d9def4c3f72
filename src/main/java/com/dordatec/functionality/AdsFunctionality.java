/*
 * Keeps a cache of promoted-app ad data on external storage in step with two server feeds, and
 * runs once as a background thread. loadAds reads the cached numbers file, the all-apps catalogue
 * and the three slot files (exit, main, share), then picks PNG or WebP icons from the API level
 * and, if a network is up, fetches the catalogue and the numbers from the server. A newer server
 * catalogue replaces the cached one. compareAdsNumbersArrayListData then rebuilds each type's slot
 * list from the server's comma-separated numbers, downloading icons through saveLatestDataInPhone
 * when needed. The save flags and temp lists are instance state shared by these methods, and every
 * save writes its file on its own new thread.
 */
package com.dordatec.functionality;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.dordatec.MainActivity;
import com.dordatec.data.AdsData;
import com.dordatec.data.AdsNumbers;
import com.dordatec.listener.ThreadCompleteListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsFunctionality extends Thread {

    /**
     * The context feeds isNetworkAvailable, both directly and through downloadImageFromServer. The
     * listener gets one callback per ad type, and only from the three slot save methods.
     */
    Context context;
    ThreadCompleteListener listener;

    /**
     * The same JSON keys are used to write the cache files, to read them back and to parse server
     * entries. Renaming one leaves existing cache files and server responses unreadable to the
     * parsers.
     */
    String KEY_APP_NAME = "app_name";
    String KEY_APP_PLAY_STORE_LINK = "app_play_store_link";
    String KEY_APP_ICON_LINK = "app_icon_link";
    String KEY_VERSION_NUMBER = "version_number";
    String KEY_LOCAL_PATH_FOR_APP_ICON = "local_path_for_app_icon";
    String KEY_APP_NUMBERS = "app_numbers";

    /**
     * All cache files sit in one hidden directory on external storage: the numbers file, one slot
     * file per ad type, the catalogue, and an apps/ folder for icons. The images path ends in a
     * slash, so saveImage and the exchanged branch append a file name to it directly.
     */
    String pathForStoringAdsNumbersInPhone = Environment.getExternalStorageDirectory() + "/.PromoCache/appsnumbers.txt";
    String pathForStoringMainAdsInPhone = Environment.getExternalStorageDirectory() + "/.PromoCache/mainAds.txt";
    String pathForStoringShareAdsInPhone = Environment.getExternalStorageDirectory() + "/.PromoCache/shareAds.txt";
    String pathForStoringExitAdsInPhone = Environment.getExternalStorageDirectory() + "/.PromoCache/exitAds.txt";
    String pathForStoringAllAppsInPhone = Environment.getExternalStorageDirectory() + "/.PromoCache/allapps.txt";
    String pathForStoringImagesInPhone = Environment.getExternalStorageDirectory() + "/.PromoCache/apps/";


    /**
     * Set in loadAds from the API level before any icon work. Every icon file name is a server
     * number plus this extension, and each download URL is this prefix plus that name.
     */
    String imageExtension;
    String appIconServerPartialLink;

    /**
     * Dirty flags that decide which files get rewritten after a merge.
     * compareAdsNumbersArrayListData and saveLatestDataInPhone set them, and nothing here sets
     * them back to false.
     */
    boolean saveExitAdsData = false;
    boolean saveMainAdsData = false;
    boolean saveShareAdsData = false;
    boolean saveNumberData = false;

    /**
     * Filled with clone results of the phone slots before any merge rewrites them, so
     * getCorrespondingVersionNumberFromPhoneData can still look up the version the phone had for
     * an icon. Only the incremental branch of compareAdsNumbersArrayListData fills and clears
     * them.
     */
    ArrayList<AdsData> tempExitAdsArrayList = new ArrayList<>();
    ArrayList<AdsData> tempMainAdsArrayList = new ArrayList<>();
    ArrayList<AdsData> tempShareAdsArrayList = new ArrayList<>();

    /**
     * Only stores the two references; nothing is read or fetched until the thread runs.
     */
    public AdsFunctionality(Context context, ThreadCompleteListener listener) {
        this.context = context;
        this.listener = listener;

    }

    /**
     * Entry point on the worker thread. An exception that escapes loadAds is printed and ends the
     * run, and no listener callback follows unless a save method has already run.
     */
    public void run() {

        try {

            loadAds(context);

        } catch (Exception ex) {
            // Catches every exception type, so a runtime failure deep in the merge does not end
            // the thread with an uncaught exception.
            ex.printStackTrace();
        }
    }

    // ad type codes: 0 = exit ads, 1 = main ads, 2 = share ads
    private void notifyListeners(ThreadCompleteListener listener, int value) {
        // Values other than 0, 1 and 2 are ignored. The listener is dereferenced without a null
        // check, so a null listener throws as soon as one of the save methods reaches its finally
        // block.
        System.out.println("AAAA  notifyListeners=" + value);
        if (value == 0) {
            listener.notifyOfExitThreadComplete();
        } else if (value == 1) {
            listener.notifyOfMainThreadComplete();
        } else if (value == 2) {
            listener.notifyOfShareThreadComplete();
        }
    }

    /**
     * Reads all five cache files first, then chooses the icon format, parses what was read, and
     * only then contacts the server. With no network the cache is parsed and the method returns
     * without saving anything or notifying the listener.
     */
    private void loadAds(Context context) {

        // Each reader returns an empty string when its file is missing or unreadable, and every
        // length check below treats that as nothing cached.
        String adsNumbersFromPhone = getAdsNumbersDataFromPhone();
        String allAppsFromPhone = getAllAdsDataFromPhone();
        String rawStringMainAdsDataFromPhone = getSelectedAdsDataFromPhone(1);
        String rawStringShareAdsDataFromPhone = getSelectedAdsDataFromPhone(2);
        // Reading order does not matter here, because each reader opens its own file and shares no
        // state with the others.
        String rawStringExitAdsDataFromPhone = getSelectedAdsDataFromPhone(0);

        //ArrayList Data
        ArrayList<AdsData> exitAdsDataFromPhoneArrayList = new ArrayList<>();
        ArrayList<AdsData> mainAdsDataFromPhoneArrayList = new ArrayList<>();
        ArrayList<AdsData> shareAdsDataFromPhoneArrayList = new ArrayList<>();
        ArrayList<AdsData> allAppsDataArrayList = new ArrayList<>();


        // Build.VERSION.SDK is the API level as a string. Levels below JELLY_BEAN_MR2 (18) fetch
        // PNG icons from the PngImages folder, and all others fetch WebP icons from WebpImages.
        // For example, level 17 gives ".png" and level 21 gives ".webp". Both fields must be set
        // before getAllAdsData parses server data, because it appends imageExtension to every icon
        // link.
        int androidApiLevel = Integer.parseInt(Build.VERSION.SDK);
        System.out.println("AAAA api level=" + androidApiLevel);
        if (androidApiLevel < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            imageExtension = ".png";
            appIconServerPartialLink = MainActivity.URL_ICONS + "PngImages/";

        } else {
            imageExtension = ".webp";
            appIconServerPartialLink = MainActivity.URL_ICONS + "WebpImages/";

        }

        //get ads numbers phone
        AdsNumbers exitNumbersPhone = null;
        AdsNumbers mainNumbersPhone = null;
        AdsNumbers shareNumbersPhone = null;
        // Numbers are parsed only when the file had content. Otherwise all three objects stay
        // null, which compareAdsNumbersArrayListData treats as a first run and answers by
        // rebuilding every slot from the server.
        if (adsNumbersFromPhone.length() > 0) {

            exitNumbersPhone = getAdsNumbersDataFromPhone(adsNumbersFromPhone, 0);
            mainNumbersPhone = getAdsNumbersDataFromPhone(adsNumbersFromPhone, 1);
            shareNumbersPhone = getAdsNumbersDataFromPhone(adsNumbersFromPhone, 2);
        }


        //get version number of all apps data
        int allDataPhoneVersionNumber = 0;
        // A missing or unparsable catalogue leaves the version at 0, so any server catalogue
        // numbered above 0 replaces it. For example, phone 0 and server 5 means the server list is
        // parsed and saved.
        if (allAppsFromPhone.length() > 0) {
            allDataPhoneVersionNumber = getVersionNumberOfAllAppsData(allAppsFromPhone);
            // The cached catalogue is parsed with "fromPhone" because its icon links were saved
            // with the extension already attached.
            allAppsDataArrayList = getAllAdsData(allAppsFromPhone, "fromPhone");
        }

        //get Ads from phone
        ArrayList<AdsData> mainAdsDataFromPhoneArrayListTemp;
        if (rawStringMainAdsDataFromPhone.length() > 0) {
            // Each slot file that has content is parsed. An empty one becomes an empty list. The
            // three ...Temp lists are what the merge later changes in place and hands back.
            mainAdsDataFromPhoneArrayListTemp = getAdsArrayListData(rawStringMainAdsDataFromPhone, 1);
        } else {
            mainAdsDataFromPhoneArrayListTemp = mainAdsDataFromPhoneArrayList;
        }
        ArrayList<AdsData> shareAdsDataFromPhoneArrayListTemp;
        if (rawStringShareAdsDataFromPhone.length() > 0) {
            shareAdsDataFromPhoneArrayListTemp = getAdsArrayListData(rawStringShareAdsDataFromPhone, 2);
        } else {
            shareAdsDataFromPhoneArrayListTemp = shareAdsDataFromPhoneArrayList;
        }
        ArrayList<AdsData> exitAdsDataFromPhoneArrayListTemp;
        if (rawStringExitAdsDataFromPhone.length() > 0) {
            exitAdsDataFromPhoneArrayListTemp = getAdsArrayListData(rawStringExitAdsDataFromPhone, 0);
        } else {
            exitAdsDataFromPhoneArrayListTemp = exitAdsDataFromPhoneArrayList;
        }


        // Both server requests run only when a connection is active. Any exception from here on,
        // including one from the merge, is printed and ends loadAds.
        if (isNetworkAvailable(context)) {

            try {

                // Both fetches return "" on failure. The two checks below then skip that feed, so
                // a failed catalogue request still lets the numbers be merged against the cached
                // catalogue.
                String serverAdsData = getAdsStringFromServer();
                String serverNumbersData = getAdsNumbersFromServer();
                System.out.println("AAAA  server numbers=" + serverNumbersData);

                if (serverAdsData.length() > 0) {
                    int allDataServerVersionNumber = getVersionNumberOfAllAppsData(serverAdsData);
                    // Only a strictly higher server version replaces the catalogue. Phone 3 and
                    // server 4 means clear, reparse and save. Server 3 or lower keeps the phone
                    // catalogue, and the server string is not used further.
                    if (allDataServerVersionNumber > allDataPhoneVersionNumber) {
                        allAppsDataArrayList.clear();
                        allAppsDataArrayList = getAllAdsData(serverAdsData, "fromServer");
                        saveAllAppsDataToPhone(allDataServerVersionNumber, allAppsDataArrayList);
                    }
                }
                // Without server numbers no slot file or numbers file is touched. The parsers
                // always return an object, so the server-side null checks in the merge pass
                // whenever this block runs.
                if (serverNumbersData.length() > 0) {

                    System.out.println("AAAA  number>0");
                    AdsNumbers exitAdsNumbersFromServer = getAdsNumbersDataFromServer(serverNumbersData, 0);
                    AdsNumbers mainAdsNumbersFromServer = getAdsNumbersDataFromServer(serverNumbersData, 1);
                    AdsNumbers shareAdsNumbersFromServer = getAdsNumbersDataFromServer(serverNumbersData, 2);

                    // The merge receives whichever catalogue won the version check, so icon names
                    // are looked up against the newest known data.
                    compareAdsNumbersArrayListData(allAppsDataArrayList, exitNumbersPhone, mainNumbersPhone, shareNumbersPhone, exitAdsNumbersFromServer, mainAdsNumbersFromServer, shareAdsNumbersFromServer, exitAdsDataFromPhoneArrayListTemp, mainAdsDataFromPhoneArrayListTemp, shareAdsDataFromPhoneArrayListTemp, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int getVersionNumberOfAllAppsData(String jsonString) {
        int versionNumber = 0;

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject != null && jsonObject != JSONObject.NULL) {
                JSONObject versionNumberObject = jsonObject.getJSONObject("version");
                versionNumber = versionNumberObject.getInt("number");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return versionNumber;
    }

    private void compareAdsNumbersArrayListData(ArrayList<AdsData> allAppsDataArrayList, AdsNumbers exitAdsNumbersPhone, AdsNumbers mainAdsNumbersPhone, AdsNumbers shareAdsNumbersPhone, AdsNumbers exitAdsNumbersFromServer, AdsNumbers mainAdsNumbersFromServer, AdsNumbers shareAdsNumbersFromServer, ArrayList<AdsData> exitAdsDataFromPhoneArrayList, ArrayList<AdsData> mainAdsDataFromPhoneArrayList, ArrayList<AdsData> shareAdsDataFromPhoneArrayList, Context context) {
        // The first branch is the incremental merge. It needs phone and server numbers for all
        // three types and a non-empty phone slot list for each. It runs main, then share, then
        // exit. The when... helpers return the list they were given, so mainAdsData and
        // shareAdsData are the same objects as the phone lists passed to the later steps.
        if ((exitAdsNumbersPhone != null && mainAdsNumbersPhone != null && shareAdsNumbersPhone != null && exitAdsNumbersFromServer != null && mainAdsNumbersFromServer != null && shareAdsNumbersFromServer != null) && (exitAdsDataFromPhoneArrayList.size() > 0 && mainAdsDataFromPhoneArrayList.size() > 0 && shareAdsDataFromPhoneArrayList.size() > 0)) {
            System.out.println("AAAA   11111111111");

            // The clone results are collected before any slot is rewritten, so
            // saveLatestDataInPhone compares server versions with the values the phone had, not
            // with values already overwritten in this run.
            AdsData temp;
            for (AdsData mainAdsData : mainAdsDataFromPhoneArrayList) {
                temp = mainAdsData.clone(mainAdsData);
                tempMainAdsArrayList.add(temp);
            }
            for (AdsData shareAdsData : shareAdsDataFromPhoneArrayList) {
                temp = shareAdsData.clone(shareAdsData);
                tempShareAdsArrayList.add(temp);
            }
            for (AdsData exitAdsData : exitAdsDataFromPhoneArrayList) {
                temp = exitAdsData.clone(exitAdsData);
                tempExitAdsArrayList.add(temp);
            }


            ArrayList<AdsData> mainAdsData;
            // A differing main number list marks the numbers file and the main slots for saving,
            // as for share and exit.
            if (!mainAdsNumbersPhone.getNumbersString().equals(mainAdsNumbersFromServer.getNumbersString())) {
                // Both flags are raised as soon as the number strings differ, so the main file and
                // the numbers file are rewritten even if no slot field ends up changing.
                saveNumberData = true;
                saveMainAdsData = true;
                // Splitting on commas gives one entry per slot: "3,7,9" becomes ["3","7","9"].
                // Entries are not trimmed, so each must match the catalogue's icon names exactly
                // once the extension is added.
                String mainServerNumbers = mainAdsNumbersFromServer.getNumbersString();
                ArrayList<String> arrayListServerMainNumbers = new ArrayList<String>(Arrays.asList((mainServerNumbers.split(","))));
                String mainPhoneNumbers = mainAdsNumbersPhone.getNumbersString();
                ArrayList<String> arrayListPhoneMainNumbers = new ArrayList<String>(Arrays.asList((mainPhoneNumbers.split(","))));
                // The two sizes pick the merge strategy. Equal sizes update slots in place. A
                // longer server list appends new slots. A shorter server list trims the surplus
                // phone slots. Example: phone "3,7" and server "3,7,9" take the
                // whenServerDataIsMore path and add one slot.
                if (arrayListServerMainNumbers.size() == arrayListPhoneMainNumbers.size()) {
                    mainAdsData = whenDataSizeEqual(allAppsDataArrayList, arrayListServerMainNumbers, exitAdsDataFromPhoneArrayList, mainAdsDataFromPhoneArrayList, shareAdsDataFromPhoneArrayList, context, 1);
                } else if (arrayListServerMainNumbers.size() > arrayListPhoneMainNumbers.size()) {
                    mainAdsData = whenServerDataIsMore(allAppsDataArrayList, arrayListServerMainNumbers, exitAdsDataFromPhoneArrayList, mainAdsDataFromPhoneArrayList, shareAdsDataFromPhoneArrayList, context, 1);
                } else {
                    mainAdsData = whenServerDataIsLess(allAppsDataArrayList, arrayListServerMainNumbers, exitAdsDataFromPhoneArrayList, mainAdsDataFromPhoneArrayList, shareAdsDataFromPhoneArrayList, context, 1);
                }
            } else {
                // Equal strings still go through whenDataSizeEqual, so a version bump or a changed
                // name or link in the catalogue reaches the slots. The save flag is then raised
                // only if saveLatestDataInPhone changes something.
                String mainServerNumbers = mainAdsNumbersFromServer.getNumbersString();
                ArrayList<String> arrayListServerMainNumbers = new ArrayList<String>(Arrays.asList((mainServerNumbers.split(","))));
                mainAdsData = whenDataSizeEqual(allAppsDataArrayList, arrayListServerMainNumbers, exitAdsDataFromPhoneArrayList, mainAdsDataFromPhoneArrayList, shareAdsDataFromPhoneArrayList, context, 1);
            }
            // Saving also fires the main callback. When nothing changed, neither the file write
            // nor the callback happens for main.
            if (saveMainAdsData) {
                saveMainAdsDataToPhone(mainAdsData);
            }

            ArrayList<AdsData> shareAdsData;
            // Same decision for share slots. The share list is indexed by position against the
            // share numbers, and the main list passed alongside is only carried through.
            if (!shareAdsNumbersPhone.getNumbersString().equals(shareAdsNumbersFromServer.getNumbersString())) {
                saveNumberData = true;
                saveShareAdsData = true;
                String shareServerNumbers = shareAdsNumbersFromServer.getNumbersString();
                ArrayList<String> arrayListServerShareNumbers = new ArrayList<String>(Arrays.asList((shareServerNumbers.split(","))));
                String sharePhoneNumbers = shareAdsNumbersPhone.getNumbersString();
                ArrayList<String> arrayListPhoneShareNumbers = new ArrayList<String>(Arrays.asList((sharePhoneNumbers.split(","))));

                if (arrayListServerShareNumbers.size() == arrayListPhoneShareNumbers.size()) {
                    // Share is merged with mainAdsData, the main list already updated above. With
                    // type 2 only the share list is read or changed.
                    shareAdsData = whenDataSizeEqual(allAppsDataArrayList, arrayListServerShareNumbers, exitAdsDataFromPhoneArrayList, mainAdsData, shareAdsDataFromPhoneArrayList, context, 2);

                } else if (arrayListServerShareNumbers.size() > arrayListPhoneShareNumbers.size()) {
                    shareAdsData = whenServerDataIsMore(allAppsDataArrayList, arrayListServerShareNumbers, exitAdsDataFromPhoneArrayList, mainAdsData, shareAdsDataFromPhoneArrayList, context, 2);

                } else {
                    shareAdsData = whenServerDataIsLess(allAppsDataArrayList, arrayListServerShareNumbers, exitAdsDataFromPhoneArrayList, mainAdsData, shareAdsDataFromPhoneArrayList, context, 2);

                }
            } else {
                String shareServerNumbers = shareAdsNumbersFromServer.getNumbersString();
                ArrayList<String> arrayListServerShareNumbers = new ArrayList<String>(Arrays.asList((shareServerNumbers.split(","))));
                shareAdsData = whenDataSizeEqual(allAppsDataArrayList, arrayListServerShareNumbers, exitAdsDataFromPhoneArrayList, mainAdsData, shareAdsDataFromPhoneArrayList, context, 2);
            }
            if (saveShareAdsData) {
                saveShareAdsDataToPhone(shareAdsData);
            }

            ArrayList<AdsData> exitAdsData;
            // Exit is merged last and receives the updated main and share lists. With type 0 only
            // the exit list is read or changed.
            if (!exitAdsNumbersPhone.getNumbersString().equals(exitAdsNumbersFromServer.getNumbersString())) {
                saveNumberData = true;
                saveExitAdsData = true;
                String exitServerNumbers = exitAdsNumbersFromServer.getNumbersString();
                ArrayList<String> arrayListServerExitNumbers = new ArrayList<String>(Arrays.asList((exitServerNumbers.split(","))));
                String exitPhoneNumbers = exitAdsNumbersPhone.getNumbersString();
                ArrayList<String> arrayListPhoneExitNumbers = new ArrayList<String>(Arrays.asList((exitPhoneNumbers.split(","))));

                if (arrayListServerExitNumbers.size() == arrayListPhoneExitNumbers.size()) {
                    exitAdsData = whenDataSizeEqual(allAppsDataArrayList, arrayListServerExitNumbers, exitAdsDataFromPhoneArrayList, mainAdsData, shareAdsData, context, 0);
                } else if (arrayListServerExitNumbers.size() > arrayListPhoneExitNumbers.size()) {
                    exitAdsData = whenServerDataIsMore(allAppsDataArrayList, arrayListServerExitNumbers, exitAdsDataFromPhoneArrayList, mainAdsData, shareAdsData, context, 0);
                } else {
                    exitAdsData = whenServerDataIsLess(allAppsDataArrayList, arrayListServerExitNumbers, exitAdsDataFromPhoneArrayList, mainAdsData, shareAdsData, context, 0);
                }
            } else {
                String exitServerNumbers = exitAdsNumbersFromServer.getNumbersString();
                ArrayList<String> arrayListServerExitNumbers = new ArrayList<String>(Arrays.asList((exitServerNumbers.split(","))));
                exitAdsData = whenDataSizeEqual(allAppsDataArrayList, arrayListServerExitNumbers, exitAdsDataFromPhoneArrayList, mainAdsData, shareAdsData, context, 0);
            }
            if (saveExitAdsData) {
                saveExitAdsDataToPhone(exitAdsData);
            }


            // The numbers file is rewritten with all three server strings once any type's numbers
            // differed, so the next run compares against the strings just applied.
            if (saveNumberData) {
                saveAdsNumbersToPhone(exitAdsNumbersFromServer, mainAdsNumbersFromServer, shareAdsNumbersFromServer);
            }
            // The temp lists are cleared so that a later call on this object does not find phone
            // versions left over from this run.
            tempExitAdsArrayList.clear();
            tempMainAdsArrayList.clear();
            tempShareAdsArrayList.clear();
        } else if ((exitAdsNumbersPhone == null && mainAdsNumbersPhone == null && shareAdsNumbersPhone == null) || (exitAdsDataFromPhoneArrayList.size() == 0 && mainAdsDataFromPhoneArrayList.size() == 0 && shareAdsDataFromPhoneArrayList.size() == 0)) {
            System.out.println("AAAA 2222222");
            saveExitAdsData = true;
            saveMainAdsData = true;
            saveShareAdsData = true;
            saveNumberData = true;
            // Without a numbers file any cached slots are stale, so each list starts empty.
            exitAdsDataFromPhoneArrayList.clear();
            mainAdsDataFromPhoneArrayList.clear();
            shareAdsDataFromPhoneArrayList.clear();

            // Each number such as "7" becomes the icon name "7" plus the extension. That name is
            // looked up in the catalogue, the icon is downloaded and saved, and the slot is filled
            // from the catalogue entry. An exception on one number skips only that slot, so the
            // list can end up shorter than the numbers string.
            AdsNumbers mainAdsNumbers = new AdsNumbers();
            mainAdsNumbers.setNumbersString(mainAdsNumbersFromServer.getNumbersString());
            ArrayList<String> arrayListnumbers = new ArrayList<String>(Arrays.asList((mainAdsNumbers.getNumbersString().split(","))));
            for (int i = 0; i < arrayListnumbers.size(); i++) {
                try {
                    String imageNumber = arrayListnumbers.get(i);
                    String imageNameForStoringInPhone = imageNumber + imageExtension;
                    AdsData adsData = new AdsData();
                    // findPosition falls back to index 0, so an unknown number takes the first
                    // catalogue entry's name, link and version. An empty catalogue throws here,
                    // and that slot is dropped.
                    AdsData updatedDataFromServer = allAppsDataArrayList.get(findPosition(allAppsDataArrayList, imageNameForStoringInPhone));
                    // saveImage returns "" when the download produced no bitmap, so a slot can be
                    // saved with an empty icon path.
                    String path = saveImage(downloadImageFromServer(appIconServerPartialLink + imageNameForStoringInPhone, context), imageNameForStoringInPhone, context);
                    adsData.setPhonePathForAppIcon(path);
                    adsData.setAppName(updatedDataFromServer.getAppName());
                    adsData.setAppIconServerLink(imageNameForStoringInPhone);
                    adsData.setAppPlayStoreLink(updatedDataFromServer.getAppPlayStoreLink());
                    adsData.setVersionNumber(updatedDataFromServer.getVersionNumber());
                    mainAdsDataFromPhoneArrayList.add(adsData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The flag is always true at this point, so the main callback fires here. The file is
            // written only if at least one slot was built, because saveMainAdsDataToPhone skips
            // the write for an empty list but still notifies.
            if (saveMainAdsData) {
                saveMainAdsDataToPhone(mainAdsDataFromPhoneArrayList);
            }


            // Share slots are rebuilt the same way from the server's share numbers, and exit slots
            // follow below. In this branch the three lists are built independently.
            AdsNumbers shareAdsNumbers = new AdsNumbers();
            shareAdsNumbers.setNumbersString(shareAdsNumbersFromServer.getNumbersString());
            ArrayList<String> arrayListnumbers1 = new ArrayList<String>(Arrays.asList((shareAdsNumbers.getNumbersString().split(","))));
            for (int i = 0; i < arrayListnumbers1.size(); i++) {
                try {
                    String imageNumber = arrayListnumbers1.get(i);
                    String imageNameForStoringInPhone = imageNumber + imageExtension;
                    AdsData adsData = new AdsData();
                    AdsData updatedDataFromServer = allAppsDataArrayList.get(findPosition(allAppsDataArrayList, imageNameForStoringInPhone));
                    String path = saveImage(downloadImageFromServer(appIconServerPartialLink + imageNameForStoringInPhone, context), imageNameForStoringInPhone, context);
                    adsData.setPhonePathForAppIcon(path);
                    adsData.setAppName(updatedDataFromServer.getAppName());
                    adsData.setAppIconServerLink(imageNameForStoringInPhone);
                    adsData.setAppPlayStoreLink(updatedDataFromServer.getAppPlayStoreLink());
                    adsData.setVersionNumber(updatedDataFromServer.getVersionNumber());
                    shareAdsDataFromPhoneArrayList.add(adsData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (saveShareAdsData) {
                saveShareAdsDataToPhone(shareAdsDataFromPhoneArrayList);
            }


            AdsNumbers exitAdsNumbers = new AdsNumbers();
            exitAdsNumbers.setNumbersString(exitAdsNumbersFromServer.getNumbersString());
            ArrayList<String> arrayListnumbers2 = new ArrayList<String>(Arrays.asList((exitAdsNumbers.getNumbersString().split(","))));
            for (int i = 0; i < arrayListnumbers2.size(); i++) {
                try {
                    String imageNumber = arrayListnumbers2.get(i);
                    String imageNameForStoringInPhone = imageNumber + imageExtension;
                    AdsData adsData = new AdsData();
                    AdsData updatedDataFromServer = allAppsDataArrayList.get(findPosition(allAppsDataArrayList, imageNameForStoringInPhone));
                    String path = saveImage(downloadImageFromServer(appIconServerPartialLink + imageNameForStoringInPhone, context), imageNameForStoringInPhone, context);
                    adsData.setPhonePathForAppIcon(path);
                    adsData.setAppName(updatedDataFromServer.getAppName());
                    adsData.setAppIconServerLink(imageNameForStoringInPhone);
                    adsData.setAppPlayStoreLink(updatedDataFromServer.getAppPlayStoreLink());
                    adsData.setVersionNumber(updatedDataFromServer.getVersionNumber());
                    exitAdsDataFromPhoneArrayList.add(adsData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (saveExitAdsData) {
                saveExitAdsDataToPhone(exitAdsDataFromPhoneArrayList);
            }
            // All three number strings come from the server, so after this branch phone and server
            // numbers match and the next run takes the incremental path.
            if (saveNumberData) {
                saveAdsNumbersToPhone(exitAdsNumbersFromServer, mainAdsNumbersFromServer, shareAdsNumbersFromServer);
            }
        }
    }

    /**
     * Parses one slot file. dataOfType picks the array key: 0 is exit_ads, 1 is main_ads, and any
     * other value is share_ads. Each entry needs a name, an icon link, a store link and an integer
     * version; the local icon path is optional. A JSONException, such as a missing required key or
     * a missing array, stops parsing and returns the entries read so far, possibly none.
     */
    public ArrayList<AdsData> getAdsArrayListData(String jsonString, int dataOfType) {
        if (dataOfType == 0) { //get json data of exit ads
            ArrayList<AdsData> exitAdsDataArrayList = new ArrayList<>();
            try {

                // A string that is not a JSON object throws here and yields an empty list.
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != null && jsonObject != JSONObject.NULL) {
                    JSONArray jsonArray = jsonObject.getJSONArray("exit_ads");
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject adsDataObject = jsonArray.getJSONObject(i);
                                if (adsDataObject != null && adsDataObject != JSONObject.NULL) {

                                    AdsData adsData = new AdsData();
                                    adsData.setAppName(adsDataObject.getString(KEY_APP_NAME));
                                    adsData.setAppIconServerLink(adsDataObject.getString(KEY_APP_ICON_LINK));
                                    // This inner try catches the exception getString throws for a
                                    // missing local path key. The entry is still added, with its
                                    // path left unset.
                                    try {
                                        String localPathForAppIcon = adsDataObject.getString(KEY_LOCAL_PATH_FOR_APP_ICON);
                                        if (localPathForAppIcon != null) {
                                            adsData.setPhonePathForAppIcon(localPathForAppIcon);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    adsData.setAppPlayStoreLink(adsDataObject.getString(KEY_APP_PLAY_STORE_LINK));
                                    // The version must be an integer, or convertible to one.
                                    // Otherwise the JSONException stops parsing at this entry and
                                    // keeps only the entries before it.
                                    adsData.setVersionNumber(adsDataObject.getInt(KEY_VERSION_NUMBER));
                                    exitAdsDataArrayList.add(adsData);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return exitAdsDataArrayList;
        } else if (dataOfType == 1) { //get json data of main ads
            ArrayList<AdsData> mainAdsDataArrayList = new ArrayList<>();
            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != null && jsonObject != JSONObject.NULL) {
                    JSONArray jsonArray = jsonObject.getJSONArray("main_ads");
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject adsDataObject = jsonArray.getJSONObject(i);
                                if (adsDataObject != null && adsDataObject != JSONObject.NULL) {
                                    AdsData adsData = new AdsData();
                                    adsData.setAppName(adsDataObject.getString(KEY_APP_NAME));
                                    adsData.setAppIconServerLink(adsDataObject.getString(KEY_APP_ICON_LINK));
                                    try {
                                        String localPathForAppIcon = adsDataObject.getString(KEY_LOCAL_PATH_FOR_APP_ICON);
                                        if (localPathForAppIcon != null) {
                                            adsData.setPhonePathForAppIcon(localPathForAppIcon);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    adsData.setAppPlayStoreLink(adsDataObject.getString(KEY_APP_PLAY_STORE_LINK));
                                    adsData.setVersionNumber(adsDataObject.getInt(KEY_VERSION_NUMBER));
                                    mainAdsDataArrayList.add(adsData);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mainAdsDataArrayList;
        } else { //get json data of share ads
            ArrayList<AdsData> shareAdsDataArrayList = new ArrayList<>();
            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != null && jsonObject != JSONObject.NULL) {
                    JSONArray jsonArray = jsonObject.getJSONArray("share_ads");
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject adsDataObject = jsonArray.getJSONObject(i);
                                if (adsDataObject != null && adsDataObject != JSONObject.NULL) {
                                    AdsData adsData = new AdsData();
                                    adsData.setAppName(adsDataObject.getString(KEY_APP_NAME));
                                    adsData.setAppIconServerLink(adsDataObject.getString(KEY_APP_ICON_LINK));
                                    try {
                                        String localPathForAppIcon = adsDataObject.getString(KEY_LOCAL_PATH_FOR_APP_ICON);
                                        if (localPathForAppIcon != null) {
                                            adsData.setPhonePathForAppIcon(localPathForAppIcon);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    adsData.setAppPlayStoreLink(adsDataObject.getString(KEY_APP_PLAY_STORE_LINK));
                                    adsData.setVersionNumber(adsDataObject.getInt(KEY_VERSION_NUMBER));
                                    shareAdsDataArrayList.add(adsData);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return shareAdsDataArrayList;
        }

    }

    /**
     * Linear search by exact icon name, such as "7.webp"; the first match wins. It returns 0 both
     * for a match at index 0 and for no match, so callers cannot tell the two apart.
     */
    private int findPosition(ArrayList<AdsData> allAppsDataArrayList, String imageName) {
        for (int i = 0; i < allAppsDataArrayList.size(); i++) {
            AdsData adsData = allAppsDataArrayList.get(i);
            if (adsData.getAppIconServerLink().equals(imageName)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Parses the catalogue's all_ads array. Server entries get imageExtension appended, so "7"
     * becomes "7.webp" and matches the icon file names. Phone entries were saved after that step
     * and are taken as stored. Catalogue entries carry no local icon path. Entries parsed before
     * any JSONException are kept.
     */
    private ArrayList<AdsData> getAllAdsData(String jsonString, String fromSource) {
        ArrayList<AdsData> allAdsDataArrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject != null && jsonObject != JSONObject.NULL) {
                JSONArray jsonArray = jsonObject.getJSONArray("all_ads");
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject adsDataObject = jsonArray.getJSONObject(i);
                            if (adsDataObject != null && adsDataObject != JSONObject.NULL) {
                                AdsData adsData = new AdsData();
                                adsData.setAppName(adsDataObject.getString(KEY_APP_NAME));
                                // The source tag is compared ignoring case. Any value other than
                                // "fromServer" takes the phone path, which adds no extension.
                                if (fromSource.equalsIgnoreCase("fromServer")) {
                                    adsData.setAppIconServerLink(adsDataObject.getString(KEY_APP_ICON_LINK) + imageExtension);
                                } else {
                                    adsData.setAppIconServerLink(adsDataObject.getString(KEY_APP_ICON_LINK));
                                }
                                adsData.setAppPlayStoreLink(adsDataObject.getString(KEY_APP_PLAY_STORE_LINK));
                                adsData.setVersionNumber(adsDataObject.getInt(KEY_VERSION_NUMBER));
                                allAdsDataArrayList.add(adsData);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allAdsDataArrayList;
    }

    /**
     * 0 reads the exit file, 1 the main file and 2 the share file. Any other value finds no file
     * and returns "".
     */
    public String getSelectedAdsDataFromPhone(int dataOfType) {
        StringBuilder dataFromPhone = new StringBuilder();
        File selectedFile = null;
        if (dataOfType == 0) {
            selectedFile = new File(pathForStoringExitAdsInPhone);
        } else if (dataOfType == 1) {
            selectedFile = new File(pathForStoringMainAdsInPhone);
        } else if (dataOfType == 2) {
            selectedFile = new File(pathForStoringShareAdsInPhone);
        }
        if (selectedFile != null) {
            if (selectedFile.exists()) {

                BufferedReader br = null;
                try {

                    br = new BufferedReader(new FileReader(selectedFile));

                    String line;
                    // Lines are concatenated with no separator, which JSON tolerates. A partly
                    // read file is cleared on IOException, so callers get either the whole text or
                    // "".
                    while ((line = br.readLine()) != null) {
                        dataFromPhone.append(line);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    if (dataFromPhone.length() > 0) {
                        dataFromPhone.delete(0, dataFromPhone.length());
                    }
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return dataFromPhone.toString();
    }

    /**
     * Writes {"exit_ads":{"app_numbers":...},"main_ads":...,"share_ads":...}, the shape
     * getAdsNumbersDataFromPhone reads. Nothing is written if any argument is null. The write runs
     * on its own thread, so the caller returns before the file exists.
     */
    private void saveAdsNumbersToPhone(final AdsNumbers exitNumbersServer, final AdsNumbers mainNumbersServer, final AdsNumbers shareNumbersServer) {
        if (exitNumbersServer != null && mainNumbersServer != null && shareNumbersServer != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    // If building the JSON fails, stringToSave stays null and no file is touched,
                    // so the old numbers file survives.
                    JSONObject jsonObject = new JSONObject();
                    String stringToSave = null;
                    try {

                        JSONObject exitAdsNumbers = new JSONObject();
                        exitAdsNumbers.put(KEY_APP_NUMBERS, exitNumbersServer.getNumbersString());

                        JSONObject mainAdsNumbers = new JSONObject();
                        mainAdsNumbers.put(KEY_APP_NUMBERS, mainNumbersServer.getNumbersString());

                        JSONObject shareAdsNumbers = new JSONObject();
                        shareAdsNumbers.put(KEY_APP_NUMBERS, shareNumbersServer.getNumbersString());

                        jsonObject.put("exit_ads", exitAdsNumbers);
                        jsonObject.put("main_ads", mainAdsNumbers);
                        jsonObject.put("share_ads", shareAdsNumbers);

                        stringToSave = jsonObject.toString();
                        System.out.println("AAAA numbers data=" + stringToSave);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (stringToSave != null) {

                        FileOutputStream fos = null;
                        try {
                            File adsNumbersFileInPhone = new File(pathForStoringAdsNumbersInPhone);
                            // mkdirs creates the cache directory on first use. The old file is
                            // deleted before the new one is written, so a failure after the delete
                            // leaves no numbers file, and the next run treats that as a first run.
                            adsNumbersFileInPhone.getParentFile().mkdirs();
                            if (adsNumbersFileInPhone.exists()) {
                                adsNumbersFileInPhone.delete();
                            }
                            fos = new FileOutputStream(adsNumbersFileInPhone);
                            fos.write(stringToSave.getBytes());

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {

                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }
            }).start();
        }
    }

    /**
     * Serialises each slot, including the local icon path, into {"main_ads":[...]} on a new
     * thread; a null or empty list writes nothing. The finally block notifies main completion
     * right after the thread starts, so the callback can arrive before the file is written, and it
     * fires even when nothing is written.
     */
    private void saveMainAdsDataToPhone(final ArrayList<AdsData> mainAdsDataFromPhoneArrayList) {
        try {
            if (mainAdsDataFromPhoneArrayList != null && mainAdsDataFromPhoneArrayList.size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        String stringToSave = null;

                        try {
                            for (int i = 0; i < mainAdsDataFromPhoneArrayList.size(); i++) {
                                AdsData adsData = mainAdsDataFromPhoneArrayList.get(i);

                                JSONObject jsObject = new JSONObject();
                                jsObject.put(KEY_APP_NAME, adsData.getAppName());
                                jsObject.put(KEY_APP_ICON_LINK, adsData.getAppIconServerLink());
                                jsObject.put(KEY_APP_PLAY_STORE_LINK, adsData.getAppPlayStoreLink());
                                jsObject.put(KEY_LOCAL_PATH_FOR_APP_ICON, adsData.getPhonePathForAppIcon());
                                jsObject.put(KEY_VERSION_NUMBER, adsData.getVersionNumber());
                                // put(i, ...) stores each slot at its list index, keeping slot
                                // order, which the index-based merge on the next run depends on.
                                jsonArray.put(i, jsObject);
                            }
                            jsonObject.put("main_ads", jsonArray);
                            stringToSave = jsonObject.toString();
                            System.out.println("AAAA selected Main ads data=" + stringToSave);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (stringToSave != null) {

                            FileOutputStream fos = null;
                            try {
                                File mainAdsFileInPhone = new File(pathForStoringMainAdsInPhone);
                                mainAdsFileInPhone.getParentFile().mkdirs();
                                // The file is deleted and rewritten rather than edited in place,
                                // so each save holds exactly the current list.
                                if (mainAdsFileInPhone.exists()) {
                                    mainAdsFileInPhone.delete();
                                }
                                fos = new FileOutputStream(mainAdsFileInPhone);
                                fos.write(stringToSave.getBytes());

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }).start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs whether the thread started, was skipped for an empty list, or starting it
            // threw, so main completion is reported once for each call to this method.
            System.out.println("AAAA Main Thread Finally");
            notifyListeners(listener, 1);
        }
    }

    /**
     * Same as the main save, but for {"share_ads":[...]} and the share file, and it notifies share
     * completion in its finally block.
     */
    private void saveShareAdsDataToPhone(final ArrayList<AdsData> shareAdsDataFromPhoneArrayList) {
        try {
            if (shareAdsDataFromPhoneArrayList != null && shareAdsDataFromPhoneArrayList.size() > 0) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        String stringToSave = null;

                        try {
                            for (int i = 0; i < shareAdsDataFromPhoneArrayList.size(); i++) {
                                AdsData adsData = shareAdsDataFromPhoneArrayList.get(i);

                                JSONObject jsObject = new JSONObject();
                                jsObject.put(KEY_APP_NAME, adsData.getAppName());
                                jsObject.put(KEY_APP_ICON_LINK, adsData.getAppIconServerLink());
                                jsObject.put(KEY_APP_PLAY_STORE_LINK, adsData.getAppPlayStoreLink());
                                jsObject.put(KEY_LOCAL_PATH_FOR_APP_ICON, adsData.getPhonePathForAppIcon());
                                jsObject.put(KEY_VERSION_NUMBER, adsData.getVersionNumber());
                                jsonArray.put(i, jsObject);
                            }
                            // The array key matches the one getAdsArrayListData reads for type 2,
                            // so the next run can parse this file.
                            jsonObject.put("share_ads", jsonArray);
                            stringToSave = jsonObject.toString();
                            System.out.println("AAAA selected share ads data=" + stringToSave);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (stringToSave != null) {

                            FileOutputStream fos = null;
                            try {
                                File shareAdsFileInPhone = new File(pathForStoringShareAdsInPhone);
                                shareAdsFileInPhone.getParentFile().mkdirs();
                                if (shareAdsFileInPhone.exists()) {
                                    shareAdsFileInPhone.delete();
                                }
                                fos = new FileOutputStream(shareAdsFileInPhone);
                                fos.write(stringToSave.getBytes());

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }).start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            System.out.println("AAAA Share Thread Finally");
            notifyListeners(listener, 2);
        }
    }

    /**
     * Same as the main save, but for {"exit_ads":[...]} and the exit file, and it notifies exit
     * completion in its finally block.
     */
    private void saveExitAdsDataToPhone(final ArrayList<AdsData> exitAdsDataFromPhoneArrayList) {
        try {
            if (exitAdsDataFromPhoneArrayList != null && exitAdsDataFromPhoneArrayList.size() > 0) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        String stringToSave = null;

                        try {


                            for (int i = 0; i < exitAdsDataFromPhoneArrayList.size(); i++) {
                                AdsData adsData = exitAdsDataFromPhoneArrayList.get(i);

                                JSONObject jsObject = new JSONObject();
                                jsObject.put(KEY_APP_NAME, adsData.getAppName());
                                jsObject.put(KEY_APP_ICON_LINK, adsData.getAppIconServerLink());
                                jsObject.put(KEY_APP_PLAY_STORE_LINK, adsData.getAppPlayStoreLink());
                                jsObject.put(KEY_LOCAL_PATH_FOR_APP_ICON, adsData.getPhonePathForAppIcon());
                                jsObject.put(KEY_VERSION_NUMBER, adsData.getVersionNumber());
                                jsonArray.put(i, jsObject);
                            }
                            jsonObject.put("exit_ads", jsonArray);
                            stringToSave = jsonObject.toString();
                            System.out.println("AAAA selected exit ads data=" + stringToSave);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (stringToSave != null) {

                            FileOutputStream fos = null;
                            try {
                                File exitAdsFileInPhone = new File(pathForStoringExitAdsInPhone);
                                exitAdsFileInPhone.getParentFile().mkdirs();
                                if (exitAdsFileInPhone.exists()) {
                                    exitAdsFileInPhone.delete();
                                }
                                fos = new FileOutputStream(exitAdsFileInPhone);
                                fos.write(stringToSave.getBytes());

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    }
                }).start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            System.out.println("AAAA Exit Thread Finally");
            // Exit completion is reported as soon as the writer thread has started, not once the
            // exit file is on disk.
            notifyListeners(listener, 0);
        }
    }


    /**
     * Writes {"version":{"number":N},"all_ads":[...]} with icon links that already carry the
     * extension, which is why getAllAdsData reads phone entries back without adding one. No local
     * paths are written and no listener is notified. An empty list writes nothing and leaves the
     * old catalogue file in place.
     */
    private void saveAllAppsDataToPhone(final int versionNumber, final ArrayList<AdsData> allAppsDataArrayList) {


        if (allAppsDataArrayList != null && allAppsDataArrayList.size() > 0) {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    String stringToSave = null;

                    try {
                        for (int i = 0; i < allAppsDataArrayList.size(); i++) {
                            AdsData adsData = allAppsDataArrayList.get(i);

                            JSONObject jsObject = new JSONObject();
                            jsObject.put(KEY_APP_NAME, adsData.getAppName());
                            jsObject.put(KEY_APP_ICON_LINK, adsData.getAppIconServerLink());
                            jsObject.put(KEY_APP_PLAY_STORE_LINK, adsData.getAppPlayStoreLink());
                            jsObject.put(KEY_VERSION_NUMBER, adsData.getVersionNumber());
                            jsonArray.put(i, jsObject);
                        }
                        JSONObject jsObject = new JSONObject();
                        // The version is stored in the same nested shape that
                        // getVersionNumberOfAllAppsData reads, so the next run compares the server
                        // against this number.
                        jsObject.put("number", versionNumber);
                        jsonObject.put("version", jsObject);
                        jsonObject.put("all_ads", jsonArray);
                        stringToSave = jsonObject.toString();
                        System.out.println("AAAA alldata=" + stringToSave);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (stringToSave != null) {

                        FileOutputStream fos = null;
                        try {
                            File allAppsFileInPhone = new File(pathForStoringAllAppsInPhone);
                            // mkdirs creates the cache directory if the catalogue is saved before
                            // any other file.
                            allAppsFileInPhone.getParentFile().mkdirs();
                            if (allAppsFileInPhone.exists()) {
                                allAppsFileInPhone.delete();
                            }
                            fos = new FileOutputStream(allAppsFileInPhone);
                            fos.write(stringToSave.getBytes());

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            }).start();
        }
    }

    /**
     * Walks the server numbers by index and updates slot i of the chosen type's phone list in
     * place through saveLatestDataInPhone. The phone list needs at least as many slots as there
     * are numbers, because get(i) is called without a bounds check. The method returns the same
     * list object it was given for that type.
     */
    private ArrayList<AdsData> whenDataSizeEqual(ArrayList<AdsData> allAppsDataArrayList, ArrayList<String> arrayListServerNumbers, ArrayList<AdsData> exitAdsDataFromPhoneArrayList, ArrayList<AdsData> mainAdsDataFromPhoneArrayList, ArrayList<AdsData> shareAdsDataFromPhoneArrayList, Context context, int dataOfType) {

        for (int i = 0; i < arrayListServerNumbers.size(); i++) {

            AdsData adsDataFromPhone;
            if (dataOfType == 0) {
                adsDataFromPhone = (exitAdsDataFromPhoneArrayList.get(i));
            } else if (dataOfType == 1) {
                adsDataFromPhone = (mainAdsDataFromPhoneArrayList.get(i));
            } else {
                adsDataFromPhone = (shareAdsDataFromPhoneArrayList.get(i));
            }

            // The slot position decides which number it receives. Number i always goes to slot i,
            // so reordering the server string moves apps between slots.
            String imageNumber = arrayListServerNumbers.get(i);
            String imageNameForStoringInPhone = imageNumber + imageExtension;
            AdsData updatedDataFromServer = allAppsDataArrayList.get(findPosition(allAppsDataArrayList, imageNameForStoringInPhone));
            saveLatestDataInPhone(adsDataFromPhone, updatedDataFromServer, imageNameForStoringInPhone, context, dataOfType);
        }
        if (dataOfType == 0) {
            return (exitAdsDataFromPhoneArrayList);
        } else if (dataOfType == 1) {
            return (mainAdsDataFromPhoneArrayList);
        } else {
            return (shareAdsDataFromPhoneArrayList);
        }
    }

    /**
     * Reuses existing slots by index and appends a new, empty AdsData for each extra number before
     * filling it. For example, with 2 phone slots and server "3,7,9", slots 0 and 1 are updated
     * and slot 2 is created for "9".
     */
    private ArrayList<AdsData> whenServerDataIsMore(ArrayList<AdsData> allAppsDataArrayList, ArrayList<String> arrayListServerNumbers, ArrayList<AdsData> exitAdsDataFromPhoneArrayList, ArrayList<AdsData> mainAdsDataFromPhoneArrayList, ArrayList<AdsData> shareAdsDataFromPhoneArrayList, Context context, int dataOfType) {

        for (int i = 0; i < arrayListServerNumbers.size(); i++) {

            AdsData adsDataFromPhone;
            if (dataOfType == 0) {
                if (i < exitAdsDataFromPhoneArrayList.size()) {
                    adsDataFromPhone = (exitAdsDataFromPhoneArrayList.get(i));
                } else {
                    // The new slot is added to the list before it is filled, so it stays in the
                    // list even if saveLatestDataInPhone fails to fill it.
                    adsDataFromPhone = new AdsData();
                    exitAdsDataFromPhoneArrayList.add(adsDataFromPhone);
                }
            } else if (dataOfType == 1) {
                if (i < mainAdsDataFromPhoneArrayList.size()) {
                    adsDataFromPhone = (mainAdsDataFromPhoneArrayList.get(i));
                } else {
                    adsDataFromPhone = new AdsData();
                    mainAdsDataFromPhoneArrayList.add(adsDataFromPhone);
                }
            } else {
                if (i < shareAdsDataFromPhoneArrayList.size()) {
                    adsDataFromPhone = (shareAdsDataFromPhoneArrayList.get(i));
                } else {
                    adsDataFromPhone = new AdsData();
                    shareAdsDataFromPhoneArrayList.add(adsDataFromPhone);
                }
            }
            String imageNumber = arrayListServerNumbers.get(i);
            String imageNameForStoringInPhone = imageNumber + imageExtension;
            AdsData updatedDataFromServer = allAppsDataArrayList.get(findPosition(allAppsDataArrayList, imageNameForStoringInPhone));
            saveLatestDataInPhone(adsDataFromPhone, updatedDataFromServer, imageNameForStoringInPhone, context, dataOfType);
        }
        if (dataOfType == 0) {
            return (exitAdsDataFromPhoneArrayList);
        } else if (dataOfType == 1) {
            return (mainAdsDataFromPhoneArrayList);
        } else {
            return (shareAdsDataFromPhoneArrayList);
        }
    }


    /**
     * Iterates over the phone list rather than the numbers. Slots that have a matching number are
     * updated, and the rest are removed from the end.
     */
    private ArrayList<AdsData> whenServerDataIsLess(ArrayList<AdsData> allAppsDataArrayList, ArrayList<String> arrayListServerNumbers, ArrayList<AdsData> exitAdsDataFromPhoneArrayList, ArrayList<AdsData> mainAdsDataFromPhoneArrayList, ArrayList<AdsData> shareAdsDataFromPhoneArrayList, Context context, int dataOfType) {
        if (dataOfType == 0) {
            for (int i = 0; i < exitAdsDataFromPhoneArrayList.size(); i++) {
                if (i < arrayListServerNumbers.size()) {
                    AdsData exitAdsDataFromPhone = (exitAdsDataFromPhoneArrayList.get(i));
                    String imageNumber = arrayListServerNumbers.get(i);
                    String imageNameForStoringInPhone = imageNumber + imageExtension;
                    AdsData updatedDataFromServer = allAppsDataArrayList.get(findPosition(allAppsDataArrayList, imageNameForStoringInPhone));
                    saveLatestDataInPhone(exitAdsDataFromPhone, updatedDataFromServer, imageNameForStoringInPhone, context, dataOfType);
                } else {
                    // Removing shifts the next slot into index i, so i-- makes the loop test the
                    // same index again. For example, with 4 slots and numbers "3,7", slots 0 and 1
                    // are updated and index 2 is removed twice, leaving 2 slots.
                    exitAdsDataFromPhoneArrayList.remove(i);
                    i--;

                }
            }
        } else if (dataOfType == 1) {
            for (int i = 0; i < mainAdsDataFromPhoneArrayList.size(); i++) {
                if (i < arrayListServerNumbers.size()) {
                    AdsData mainAdsDataFromPhone = (mainAdsDataFromPhoneArrayList.get(i));
                    String imageNumber = arrayListServerNumbers.get(i);
                    String imageNameForStoringInPhone = imageNumber + imageExtension;
                    AdsData updatedDataFromServer = allAppsDataArrayList.get(findPosition(allAppsDataArrayList, imageNameForStoringInPhone));
                    saveLatestDataInPhone(mainAdsDataFromPhone, updatedDataFromServer, imageNameForStoringInPhone, context, dataOfType);
                } else {
                    mainAdsDataFromPhoneArrayList.remove(i);
                    i--;
                }
            }
        } else {
            for (int i = 0; i < shareAdsDataFromPhoneArrayList.size(); i++) {
                if (i < arrayListServerNumbers.size()) {
                    AdsData shareAdsDataFromPhone = (shareAdsDataFromPhoneArrayList.get(i));
                    String imageNumber = arrayListServerNumbers.get(i);
                    String imageNameForStoringInPhone = imageNumber + imageExtension;
                    AdsData updatedDataFromServer = allAppsDataArrayList.get(findPosition(allAppsDataArrayList, imageNameForStoringInPhone));
                    saveLatestDataInPhone(shareAdsDataFromPhone, updatedDataFromServer, imageNameForStoringInPhone, context, dataOfType);
                } else {
                    shareAdsDataFromPhoneArrayList.remove(i);
                    i--;
                }
            }
        }
        if (dataOfType == 0) {
            return (exitAdsDataFromPhoneArrayList);
        } else if (dataOfType == 1) {
            return (mainAdsDataFromPhoneArrayList);
        } else {
            return (shareAdsDataFromPhoneArrayList);
        }
    }

    /**
     * Chooses one of three outcomes for each slot. It downloads when the icon file is absent,
     * re-downloads when the catalogue version is newer than the phone's, or only rewrites fields
     * when the slot holds another app's data. Each outcome raises the save flag for the type, and
     * if none applies the slot is left untouched.
     */
    private void saveLatestDataInPhone(AdsData adSlotFromPhone, AdsData updatedDataFromServer, String imageNameForStoringInPhone, Context context, int dataOfType) {
        // Only the file name is checked. The slot is filled even if the download failed, in which
        // case its path is "" from saveImage.
        if (!isFilePresent(imageNameForStoringInPhone)) {
            try {
                Bitmap downloadedImage = downloadImageFromServer(appIconServerPartialLink + imageNameForStoringInPhone, context);
                String path = saveImage(downloadedImage, imageNameForStoringInPhone, context);
                adSlotFromPhone.setPhonePathForAppIcon(path);
                adSlotFromPhone.setAppName(updatedDataFromServer.getAppName());
                adSlotFromPhone.setAppIconServerLink(imageNameForStoringInPhone);
                adSlotFromPhone.setAppPlayStoreLink(updatedDataFromServer.getAppPlayStoreLink());
                adSlotFromPhone.setVersionNumber(updatedDataFromServer.getVersionNumber());
                if (dataOfType == 0) {
                    saveExitAdsData = true;
                } else if (dataOfType == 1) {
                    saveMainAdsData = true;
                } else if (dataOfType == 2) {
                    saveShareAdsData = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The phone version comes from the temp lists, searched exit, then main, then share. A
            // result of 0 means no match and blocks the re-download. For example, phone 2 and
            // server 3 re-downloads, while phone 3 and server 3 falls through to the field
            // comparison.
            int versionNumber = getCorrespondingVersionNumberFromPhoneData(imageNameForStoringInPhone, tempExitAdsArrayList, tempMainAdsArrayList, tempShareAdsArrayList);
            System.out.println("AAAA  server ver=" + updatedDataFromServer.getVersionNumber());
            System.out.println("AAAA   phone ver=" + versionNumber);
            if (versionNumber != 0 && updatedDataFromServer.getVersionNumber() > versionNumber) //version number changed
            {
                System.out.println("AAAA  Version Number");
                try {
                    Bitmap downloadedImage = downloadImageFromServer(appIconServerPartialLink + imageNameForStoringInPhone, context);
                    String path = saveImage(downloadedImage, imageNameForStoringInPhone, context);
                    adSlotFromPhone.setPhonePathForAppIcon(path);
                    adSlotFromPhone.setAppName(updatedDataFromServer.getAppName());
                    adSlotFromPhone.setAppIconServerLink(imageNameForStoringInPhone);
                    adSlotFromPhone.setAppPlayStoreLink(updatedDataFromServer.getAppPlayStoreLink());
                    adSlotFromPhone.setVersionNumber(updatedDataFromServer.getVersionNumber());
                    if (dataOfType == 0) {
                        saveExitAdsData = true;
                    } else if (dataOfType == 1) {
                        saveMainAdsData = true;
                    } else if (dataOfType == 2) {
                        saveShareAdsData = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!(updatedDataFromServer.getAppPlayStoreLink().equals(adSlotFromPhone.getAppPlayStoreLink()) && updatedDataFromServer.getAppName().equals(adSlotFromPhone.getAppName()) && updatedDataFromServer.getAppIconServerLink().equals(adSlotFromPhone.getAppIconServerLink()))) //if data exchanged
            {
                // The icon file already exists, so the slot is pointed at it without a download.
                // This covers a slot whose number now names another app whose icon is already
                // cached.
                System.out.println("AAAA  Exchanged");
                adSlotFromPhone.setAppName(updatedDataFromServer.getAppName());
                // This is the same path saveImage writes to for this name, so the slot matches one
                // set after a fresh download.
                String path = pathForStoringImagesInPhone + imageNameForStoringInPhone;
                adSlotFromPhone.setPhonePathForAppIcon(path);
                adSlotFromPhone.setAppIconServerLink(imageNameForStoringInPhone);
                adSlotFromPhone.setAppPlayStoreLink(updatedDataFromServer.getAppPlayStoreLink());
                adSlotFromPhone.setVersionNumber(updatedDataFromServer.getVersionNumber());
                if (dataOfType == 0) {
                    saveExitAdsData = true;
                } else if (dataOfType == 1) {
                    saveMainAdsData = true;
                } else if (dataOfType == 2) {
                    saveShareAdsData = true;
                }
            }
        }
    }

    /**
     * Returns the version of the first entry whose icon link equals the name, searching exit, then
     * main, then share, and returns 0 when none matches. saveLatestDataInPhone passes it the temp
     * lists, so it sees the versions from before the merge.
     */
    public int getCorrespondingVersionNumberFromPhoneData(String appIconName, ArrayList<AdsData> exitAdsDataArrayList, ArrayList<AdsData> mainAdsDataArrayList, ArrayList<AdsData> shareAdsDataArrayList) {

        //search in exit data
        for (int i = 0; i < exitAdsDataArrayList.size(); i++) {
            AdsData adsData = exitAdsDataArrayList.get(i);
            System.out.println("AAAA  exit name=" + adsData.getAppIconServerLink());
            System.out.println("AAAA  exit version=" + adsData.getVersionNumber());
            if (appIconName.equals(adsData.getAppIconServerLink())) {
                return adsData.getVersionNumber();
            }
        }

        //search in main data
        for (int i = 0; i < mainAdsDataArrayList.size(); i++) {
            AdsData adsData = mainAdsDataArrayList.get(i);
            System.out.println("AAAA  main name=" + adsData.getAppIconServerLink());
            System.out.println("AAAA  main version=" + adsData.getVersionNumber());
            if (appIconName.equals(adsData.getAppIconServerLink())) {
                return adsData.getVersionNumber();
            }
        }

        //search in share data
        for (int i = 0; i < shareAdsDataArrayList.size(); i++) {
            AdsData adsData = shareAdsDataArrayList.get(i);
            System.out.println("AAAA  share name=" + adsData.getAppIconServerLink());
            System.out.println("AAAA  share version=" + adsData.getVersionNumber());
            if (appIconName.equals(adsData.getAppIconServerLink())) {
                return adsData.getVersionNumber();
            }
        }
        return 0;
    }

    /**
     * Fetches the catalogue JSON from MainActivity.URL_SERVER using the connection's default
     * request. loadAds treats an empty result as no server catalogue.
     */
    private String getAdsStringFromServer() {
        StringBuilder result = new StringBuilder();

        InputStream in = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            // The whole response is joined into one string without newlines. On an IOException,
            // the partial result is cleared before returning.
            URL url = new URL(MainActivity.URL_SERVER);
            // The response is read whatever the status code. An error status makes getInputStream
            // throw, which ends up as an empty result.
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            reader = new BufferedReader(new InputStreamReader(in));
            String line;

            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            if (result.length() > 0) {
                result.delete(0, result.length());
            }

        } finally {
            // The connection and both streams are released in finally on success and on failure,
            // and any error while closing is only printed.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    /**
     * Uses the same fetch pattern for MainActivity.URL_NUMBERS_SERVER. The text is expected to
     * hold one app_numbers string for each ad type.
     */
    private String getAdsNumbersFromServer() {
        StringBuilder result = new StringBuilder();

        InputStream in = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(MainActivity.URL_NUMBERS_SERVER);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            reader = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            if (result.length() > 0) {
                result.delete(0, result.length());
            }

        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }


    /**
     * Reads one type's numbers string from {"<type>_ads":{"app_numbers":"..."}}, where 0 is exit,
     * 1 is main and any other value is share. It always returns an object; after a parse error the
     * numbers string keeps whatever value a new AdsNumbers starts with.
     */
    private AdsNumbers getAdsNumbersDataFromPhone(String jsonString, int numbersOfType) {

        if (numbersOfType == 0) { //get json data of exit ads
            AdsNumbers adsNumbers = new AdsNumbers();
            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != null && jsonObject != JSONObject.NULL) {
                    JSONObject numbersObject = jsonObject.getJSONObject("exit_ads");
                    if (numbersObject != null && numbersObject != JSONObject.NULL) {
                        adsNumbers.setNumbersString(numbersObject.getString(KEY_APP_NUMBERS));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adsNumbers;
        } else if (numbersOfType == 1) { //get json data of main ads
            AdsNumbers adsNumbers = new AdsNumbers();
            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != null && jsonObject != JSONObject.NULL) {
                    JSONObject numbersObject = jsonObject.getJSONObject("main_ads");
                    if (numbersObject != null && numbersObject != JSONObject.NULL) {
                        adsNumbers.setNumbersString(numbersObject.getString(KEY_APP_NUMBERS));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adsNumbers;
        } else { //get json data of share ads
            AdsNumbers adsNumbers = new AdsNumbers();
            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != null && jsonObject != JSONObject.NULL) {
                    JSONObject numbersObject = jsonObject.getJSONObject("share_ads");
                    if (numbersObject != null && numbersObject != JSONObject.NULL) {
                        adsNumbers.setNumbersString(numbersObject.getString(KEY_APP_NUMBERS));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adsNumbers;
        }


    }

    /**
     * Parses the server response in the same shape as the phone file, which is why
     * compareAdsNumbersArrayListData can compare the two strings directly.
     */
    private AdsNumbers getAdsNumbersDataFromServer(String jsonString, int numbersOfType) {

        if (numbersOfType == 0) { //get json data of exit ads
            AdsNumbers adsNumbers = new AdsNumbers();
            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != null && jsonObject != JSONObject.NULL) {
                    JSONObject numbersObject = jsonObject.getJSONObject("exit_ads");
                    if (numbersObject != null && numbersObject != JSONObject.NULL) {
                        adsNumbers.setNumbersString(numbersObject.getString(KEY_APP_NUMBERS));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adsNumbers;
        } else if (numbersOfType == 1) { //get json data of main ads
            AdsNumbers adsNumbers = new AdsNumbers();
            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != null && jsonObject != JSONObject.NULL) {
                    JSONObject numbersObject = jsonObject.getJSONObject("main_ads");
                    if (numbersObject != null && numbersObject != JSONObject.NULL) {
                        adsNumbers.setNumbersString(numbersObject.getString(KEY_APP_NUMBERS));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adsNumbers;
        } else { //get json data of share ads
            AdsNumbers adsNumbers = new AdsNumbers();
            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != null && jsonObject != JSONObject.NULL) {
                    JSONObject numbersObject = jsonObject.getJSONObject("share_ads");
                    if (numbersObject != null && numbersObject != JSONObject.NULL) {
                        adsNumbers.setNumbersString(numbersObject.getString(KEY_APP_NUMBERS));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adsNumbers;
        }


    }

    private boolean isNetworkAvailable(Context context) {
        // Returns true only when an active network exists and reports itself connected. It says
        // nothing about whether the server actually answers.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private Bitmap downloadImageFromServer(final String url, final Context context) throws ExecutionException, InterruptedException {
        System.out.println("AAAA  download=" + url);
        // With no connection this returns null before opening a socket, and saveImage turns null
        // into an empty path.
        if (!(isNetworkAvailable(context))) {

            return null;
        }
        Bitmap bitmapOfImage = null;
        InputStream in = null;
        HttpURLConnection urlConnection = null;
        try {

            URL url1 = new URL(url);
            urlConnection = (HttpURLConnection) url1.openConnection();
            in = urlConnection.getInputStream();
            // decodeStream returns null for data it cannot decode, so an error page or a truncated
            // body gives a null bitmap rather than an exception.
            bitmapOfImage = BitmapFactory.decodeStream(in);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {

            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmapOfImage;
    }

    /**
     * Only checks that an icon file exists in the apps folder, not its content or age, which is
     * why saveLatestDataInPhone adds a version check.
     */
    public boolean isFilePresent(String imageNameForStoringInPhone) {
        String path = pathForStoringImagesInPhone + "/" + imageNameForStoringInPhone;
        File file = new File(path);
        return file.exists();
    }

    /**
     * Writes the bitmap into the apps folder under the given name, replacing any old file. It
     * returns the absolute path, "" for a null bitmap, or null if writing threw.
     */
    private String saveImage(final Bitmap finalBitmap, String imageNameForStoringInPhone, Context mContext) {

        if (finalBitmap == null) {
            return "";
        }
        FileOutputStream out = null;
        String path = null;
        try {
            File file = new File(pathForStoringImagesInPhone + imageNameForStoringInPhone);
            file.getParentFile().mkdirs();
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(file);
            // The bitmap is always encoded as PNG, whatever the file name's extension. PNG is
            // lossless, so the quality value 100 has no effect.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Returns the catalogue file's text with its lines joined, or "" when the file is missing or a
     * read fails.
     */
    public String getAllAdsDataFromPhone() {
        StringBuilder jsonString = new StringBuilder();
        File file = new File(pathForStoringAllAppsInPhone);
        if (file.exists()) {

            BufferedReader br = null;
            try {

                br = new BufferedReader(new FileReader(file));

                String line;
                while ((line = br.readLine()) != null) {
                    jsonString.append(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                if (jsonString.length() > 0) {
                    jsonString.delete(0, jsonString.length());
                }

            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jsonString.toString();
    }


    /**
     * Returns the raw numbers file text with its lines joined, or "" when the file is missing or
     * unreadable. The (String, int) overload parses this text for each type.
     */
    public String getAdsNumbersDataFromPhone() {
        StringBuilder dataFromPhone = new StringBuilder();
        File file = new File(pathForStoringAdsNumbersInPhone);
        if (file.exists()) {

            BufferedReader br = null;
            try {

                br = new BufferedReader(new FileReader(file));

                String line;
                while ((line = br.readLine()) != null) {
                    dataFromPhone.append(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                if (dataFromPhone.length() > 0) {
                    dataFromPhone.delete(0, dataFromPhone.length());
                }

            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return dataFromPhone.toString();
    }
}
