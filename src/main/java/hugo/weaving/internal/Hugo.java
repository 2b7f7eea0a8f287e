/*
 * Aspect class whose static initializer creates its single instance in ajc$perSingletonInstance,
 * keeping any thrown failure in ajc$initFailureCause.
 */
package hugo.weaving.internal;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class Hugo {
	public static Hugo ajc$perSingletonInstance = null;
	private static Throwable ajc$initFailureCause;
	static
	{
		try
		{
			 ajc$postClinit();
			
		}
		catch (Throwable e)
		{
			ajc$initFailureCause = e;
		}
	}

	private static void ajc$postClinit()
	{
		ajc$perSingletonInstance = new Hugo();
	}
	
}
