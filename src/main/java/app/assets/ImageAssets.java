/*
 * Loads all game images from the app's assets once, when the class is first initialized, into
 * static bitmaps and ordered animation frame lists, plus mirrored copies of the zombie frames.
 * GameConfig.context must be set before any field here is first touched; otherwise initialization
 * throws and the class cannot be used afterwards.
 */
package app.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import config.GameConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

public final class ImageAssets {
    // zombie
    public static final ArrayList<Bitmap> zombieFrames = new ArrayList<>();
    /**
     * Same count and order as zombieFrames, with each frame flipped left to right, so index n here
     * mirrors index n there.
     */
    public static final ArrayList<Bitmap> mirroredZombieFrames = new ArrayList<>();
    public static final ArrayList<Bitmap> zombieAshFrames = new ArrayList<>();

    // plant
    public static final ArrayList<Bitmap> iceShroomFrames = new ArrayList<>();
    /**
     * These single icons are not null-checked, so any of them is null if its asset is missing or
     * can't be decoded; a missing frame instead makes initialization fail.
     */
    public static final Bitmap iceBitmap;
    public static final Bitmap iceEffectBitmap;
    public static final Bitmap poisonBitmap;
    public static final Bitmap poisonEffectBitmap;
    public static final Bitmap thunderBitmap;
    public static final ArrayList<Bitmap> thunderEffectFrames = new ArrayList<>();
    public static final Bitmap darkBitmap;
    public static final ArrayList<Bitmap> darkEffectFrames = new ArrayList<>();

    static {
        iceBitmap = loadAssetBitmap(Objects.requireNonNull(GameConfig.context), "images/icons/ice1.png");
        iceEffectBitmap = loadAssetBitmap(Objects.requireNonNull(GameConfig.context), "images/icons/ice_effect1.png");
        poisonBitmap = loadAssetBitmap(Objects.requireNonNull(GameConfig.context), "images/icons/poison1.png");
        poisonEffectBitmap = loadAssetBitmap(Objects.requireNonNull(GameConfig.context), "images/icons/poison_effect1.png");
        thunderBitmap = loadAssetBitmap(Objects.requireNonNull(GameConfig.context), "images/icons/thunder1.png");
        darkBitmap = loadAssetBitmap(Objects.requireNonNull(GameConfig.context), "images/icons/dark1.png");

        // zombie
        for (int i = 1;i < 32;i++) {
            Bitmap bitmap = loadAssetBitmap(Objects.requireNonNull(GameConfig.context), "images/pvz/zombie/zombie (" + i + ").png");
            zombieFrames.add(Objects.requireNonNull(bitmap));
        }

        // Must run after the loop above, because it reads zombieFrames over the same 31 indices.
        for (int i = 1;i < 32;i++) {
            Bitmap src = zombieFrames.get(i - 1);
            int width = zombieFrames.get(i - 1).getWidth();
            int height = zombieFrames.get(i - 1).getHeight();
            // 创建一个翻转后的Bitmap
            Matrix matrix = new Matrix();
            matrix.postScale(-1, 1); // 水平翻转
            // The -1 x scale mirrors the image; createBitmap moves the result back into place so
            // it keeps the source width and height, and filtering smooths the resampling.
            Bitmap flippedBitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
            mirroredZombieFrames.add(flippedBitmap);
        }

        // Files 1 to 20 give 20 ash frames.
        for (int i = 1;i < 21;i++) {
            Bitmap bitmap = loadAssetBitmap(Objects.requireNonNull(GameConfig.context), "images/pvz/zombieAsh/zombie_ash (" + i + ").png");
            zombieAshFrames.add(Objects.requireNonNull(bitmap));
        }

        // plant
        for (int i = 1;i < 10;i++) {
            Bitmap bitmap = loadAssetBitmap(Objects.requireNonNull(GameConfig.context), "images/pvz/iceShroom/ice_shroom (" + i + ").png");
            iceShroomFrames.add(Objects.requireNonNull(bitmap));
        }

        for (int i = 1;i < 10;i++) {
            Bitmap bitmap = loadAssetBitmap(Objects.requireNonNull(GameConfig.context), "images/icons/thunderEffect1/t (" + i + ").png");
            thunderEffectFrames.add(Objects.requireNonNull(bitmap));
        }

        for (int i = 1;i < 10;i++) {
            Bitmap bitmap = loadAssetBitmap(Objects.requireNonNull(GameConfig.context), "images/icons/darkEffect1/black_hole (" + i + ").png");
            darkEffectFrames.add(Objects.requireNonNull(bitmap));
        }

        Log.d("test", "dev");
    }

    // Decodes an asset image; returns null if the asset can't be read
    private static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager assets = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream stream = assets.open(fileName);
            // decodeStream returns null instead of throwing when the data is not a decodable
            // image, so a bad file looks the same to callers as a missing one.
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
