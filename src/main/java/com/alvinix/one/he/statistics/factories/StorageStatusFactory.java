package com.alvinix.one.he.statistics.factories;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.alvinix.one.he.statistics.beans.AbstractBeanModel;
import com.alvinix.one.he.statistics.beans.StorageStatus;
import com.alvinix.one.he.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Storage status factory.
 */
public class StorageStatusFactory extends AbstractFactory<List<AbstractBeanModel>> {

    /**
     * The constant TAG.
     */
    public static final String TAG = "StorageStatusFactory";

    /**
     * Instantiates a new Storage status factory.
     *
     * @param context the context
     */
    public StorageStatusFactory(Context context) {
        super(context);
    }

    /**
     * Construct list.
     *
     * @return the list
     * @throws Exception the exception
     */
    @Override
    public List<AbstractBeanModel> construct() throws Exception {
        // Internal storage is always the first entry; external is added only when an SD card is
        // reported.
        List<AbstractBeanModel> storageStatusList = new ArrayList<>();

        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());

        StorageStatus internalStorage = new StorageStatus();
        internalStorage.setLabel("internal");

        // These are long values, so the products below cannot overflow int. For example, 4096-byte
        // blocks × 1,000,000 blocks = 4,096,000,000 bytes.
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        long blockCount = statFs.getBlockCount();

        // Free space counts only blocks available to apps, so it can be lower than the raw free
        // space.
        internalStorage.setAvailable(blockSize * availableBlocks);
        internalStorage.setTotal(blockSize * blockCount);
        storageStatusList.add(internalStorage);

        if (Utils.isSdCardAvailable()) {
            // External sizes come from the path in the SECONDARY_STORAGE environment variable.
            StatFs extStatFs = new StatFs(System.getenv("SECONDARY_STORAGE"));

            StorageStatus externalStorage = new StorageStatus();
            externalStorage.setLabel("external");

            long extBlockSize = extStatFs.getBlockSize();
            long extAvailableBlocks = extStatFs.getAvailableBlocks();
            long extBlockCount = extStatFs.getBlockCount();

            externalStorage.setAvailable(extBlockSize * extAvailableBlocks);
            externalStorage.setTotal(extBlockSize * extBlockCount);

            storageStatusList.add(externalStorage);
        }

        return storageStatusList;
    }

}
