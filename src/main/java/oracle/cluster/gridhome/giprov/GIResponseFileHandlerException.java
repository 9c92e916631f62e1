package oracle.cluster.gridhome.giprov;

/** 
 * This exception is thrown when errors occur while instantiating and/or modifying the
 * GIResponseFileHandler in memory.
 */

public class GIResponseFileHandlerException extends Exception 
{

    /** 
     * Constructor that takes and add exception cause
     * 
     * @param cause - Exception cause
     */
    public GIResponseFileHandlerException(Throwable cause)
    {
        super(cause);
    }
    
    /**
     * Constructor that takes and add exception message
     * 
     * @param mesg - Message to be add into the exception
     */
    public GIResponseFileHandlerException(String mesg) {
        super(mesg);
    }
}
