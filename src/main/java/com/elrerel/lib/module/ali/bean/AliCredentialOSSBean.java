/*
 * Carries temporary access for uploading to OSS. For the image place it gives the bucket name, its
 * endpoint and domain, and a credential made of a key id, a key secret and a security token.
 */
package com.elrerel.lib.module.ali.bean;

import java.io.Serializable;

/**
 * Upload places by type; image is the one the task screenshots use.
 */
public class AliCredentialOSSBean implements Serializable {
    public ImageBean image;

    public static class ImageBean implements Serializable {
        public AccessCredential accessCredential;
        public String endPoint;
        public String bucketName;
        public String bucketDomain;
    }

    public static class AccessCredential implements Serializable {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
    }
}
