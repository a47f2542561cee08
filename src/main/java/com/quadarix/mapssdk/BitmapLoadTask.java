/*
 * Downloads an image from a URL and caches it through the loader machinery of CachedDataLoader,
 * using the URL as the resource name. fetch hands the URL to load, which leads to loadFromNetwork.
 * A successful response is decoded, re-encoded as PNG, written to disk and stored in memory, and
 * the memory copy goes to the listener. On any other status the task can fall back to the copy on
 * disk instead of reporting an error.
 */
package com.quadarix.mapssdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.quadarix.mapssdk.errors.MIError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class BitmapLoadTask extends CachedDataLoader
{
    BitmapLoadTask( String url )
    {
        super();
        resourceName = url;
        // Reported when the image cannot be fetched and no disk fallback was asked for, and after
        // an I/O failure while handling the response.
        networkErrorCode = 4001;
    }

    private Bitmap decodeBitmap( @NonNull InputStream stream ) throws IOException, JsonIOException, JsonSyntaxException
    {
        return BitmapUtils.decodeStream( stream, resourceName );
    }

    @Override
    protected final Object parseStream( @NonNull InputStream stream ) throws IOException, JsonIOException, JsonSyntaxException
    {
        return decodeBitmap( stream );
    }

    @Override
    protected final void fetch( @NonNull OnMPDataReadyListener callback )
    {
        load( resourceName, callback );
    }

    @Override
    protected final void loadFromNetwork( String url, boolean useCallBackOnError, boolean useCache )
    {
        // The request always targets resourceName, the URL given at construction. The callback
        // checks cancellation first, so a cancelled task neither caches nor notifies.
        UrlClient.loadStream( new HttpRequest.Builder( resourceName ).build(), ( request, response, sc, err ) ->
        {
            if (isCancelled())
            {
                return;
            }

            Bitmap result = null;
            MIError error = null;
            try
            {
                switch (sc)
                {
                    case 200:
                    {
                        if (response != null)
                        {
                            // A 200 whose body is missing or does not decode leaves result null,
                            // so the listener then receives null with no error.
                            result = decodeBitmap( response );
                        }
                        if (result != null && !isCancelled())
                        {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument has no effect; these bytes
                            // are what a later loadFromDisk reads back.
                            result.compress( Bitmap.CompressFormat.PNG, 100, baos );
                            FileManager.getInstance().write( this.getFilePath(), null, baos.toByteArray() );
                            putInMemory( (result) );

                            // The listener gets the instance held in the memory cache rather than
                            // the local decode result.
                            result = (Bitmap) getFromMemory();
                        }
                        break;
                    }

                    default:
                    {
                        if (useCallBackOnError)
                        {
                            // Any status other than 200 lands here. With useCallBackOnError the
                            // disk copy is served instead, and a missing copy yields null without
                            // an error.
                            result = (Bitmap) loadFromDisk();
                            if (result != null)
                            {
                                putInMemory( (result) );

                                result = (Bitmap) getFromMemory();
                            }
                        }
                        else
                        {
                            error = new MIError( networkErrorCode );
                        }
                    }
                }

                if (listener != null)
                {
                    listener.onMPDataReady( result, error );
                }
            }
            catch (IOException e)
            {
                // On an I/O failure the callback receives the network error.
                if (dbglog.isDeveloperMode())
                {
                    dbglog.LogI( logTag, e.getMessage() );
                }
                if (listener != null)
                {
                    listener.onMPDataReady( null, new MIError( networkErrorCode ) );
                }
            }
        } );
    }

    @Override
    protected final Object parseString( @NonNull String response ) throws IOException, JsonIOException, JsonSyntaxException
    {
        return null; //noop
    }
}
