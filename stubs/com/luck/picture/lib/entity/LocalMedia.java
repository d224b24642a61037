// Stand-in for PictureSelector (com.luck.picture), not served: the code uses the picked-media entity as a type only.
package com.luck.picture.lib.entity;

public class LocalMedia {
}
