/*
 * Keeps a value together with an encrypted copy of its toString form. SetValue updates both,
 * GetValue decrypts the copy, and GetDisplayValue returns the plain object.
 */
package com.bririvik.sdk2.defender;

import android.content.Context;

public class ValueProtector<T> {
	
	Context m_context;
    protected T	do_not_hacking;
    protected String m_encryptedData;
    
    public ValueProtector( Context context, T obj ) {
    	Init(context, obj);
	}
    
    public void 	Init( Context context, T obj )
    {
    	m_context = context;
    	do_not_hacking = obj;
    	SetValue( obj );
    }
    
    public void 	SetValue( T obj )
    {
    	do_not_hacking = obj;
    	// If toString or encryption throws, the earlier encrypted copy stays, so GetValue can
    	// differ from GetDisplayValue.
    	try
    	{
    		String origin_data = obj.toString();
        	m_encryptedData = CryptoManager.encrypt(m_context, origin_data );
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    public String 	GetValue(){
        return CryptoManager.decrypt(m_context, m_encryptedData );
    }
    
    public T GetDisplayValue() {
    		return do_not_hacking;
	}
}
