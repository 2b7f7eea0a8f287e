package hugo.weaving;

public final class BuildConfig
{
}
