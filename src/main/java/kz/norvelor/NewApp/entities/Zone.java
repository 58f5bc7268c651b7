/*
 * Models a zone whose identity is its name. The id accessors read and write the inherited name,
 * and setName stores the same value as both name and id. A zone also carries a display name, a
 * planned check date, a period id and an image blob. The blob can be decoded into a Bitmap from
 * the instance, or fetched by id through ZoneRepository and decoded scaled down.
 */
package kz.norvelor.NewApp.entities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;

import kz.norvelor.NewApp.db.ZoneRepository;

public class Zone extends CountableObject {

    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes with a
     * power-of-two inSampleSize that keeps both sides at least 1024 pixels. For 5000x3000 the loop
     * halves once to 2500x1500 and then stops because 750 is under 1024, so scale is 2. Returns
     * null for an empty blob.
     */
    public static Bitmap getImageBitmap(Object id) {
        byte[] imageBlob = ZoneRepository.getImage(id);
        if (imageBlob.length > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageBlob, 0, imageBlob.length, options);

            int pixels_width = options.outWidth;
            int pixels_height = options.outHeight;

            int scale = 1;
            while (true) {
                if (pixels_width / 2 < 1024
                        || pixels_height / 2 < 1024)
                    break;
                pixels_width /= 2;
                pixels_height /= 2;
                scale *= 2;
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            return BitmapFactory.decodeByteArray(imageBlob, 0, imageBlob.length, options);
        }
        return null;
    }

    @Override
    public Object getId() {
        return super.getName();
    }

    @Override
    public void setId(Object key) {
        super.setName(key.toString());
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        super.setId(name);
    }

    private String zoneName;
    private Date plan_Check_Date;
    private byte[] image;
    private Integer periodId;

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public Date getPlan_Check_Date() {
        return plan_Check_Date;
    }

    public void setPlan_Check_Date(Date plan_Check_Date) {
        this.plan_Check_Date = plan_Check_Date;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public Bitmap getImageBitmap() {
        if (this.getImage().length > 0) {
            InputStream blobBitmapStream = new ByteArrayInputStream(this.getImage());
            return BitmapFactory.decodeStream(blobBitmapStream);
        }

        return null;
    }

    public Integer getPeriodId() {
        return periodId;
    }

    public void setPeriodId(Integer periodId) {
        this.periodId = periodId;
    }

    @Override
    public boolean equals(Object value) {
        // Zones compare by id, that is by name, only when the argument's class is exactly Zone;
        // any other class falls back to the inherited equals.
        if (value.getClass() == Zone.class) {
            return getId().equals(((Zone) value).getId());
        }
        return super.equals(value);
    }
}
